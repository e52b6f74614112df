package cymezo.dorletor.ad.manager;

import android.content.Context;
import android.view.Gravity;

import cymezo.dorletor.ad.Ad;
import cymezo.dorletor.ad.BannerAd;
import cymezo.dorletor.ad.factory.AdClassMapControler;

/**
 * 横幅广告控制: the banners of the networks of the config, picked by weight like the
 * interstitials; the one shown takes the position the game asked for.
 */
public final class BannerAdManager extends WeightAdManger {

	/**
	 * Its own singleton with its own ad lists, apart from WeightAdManger's, since that state is
	 * per instance.
	 */
	private static final BannerAdManager mManager = new BannerAdManager();
	/**
	 * Kept so a banner picked later takes the last position asked for; bottom until set.
	 */
	private int mGravity = Gravity.BOTTOM;
	private int mPointy;

	public static BannerAdManager getInstance() {
		return mManager;
	}

	private BannerAdManager() {
	}

	@Override
	protected String getClassName(String adName) {
		return AdClassMapControler.getBannerClassName(adName);
	}

	public void init(Context context, String adConfig) {
		init(context, adConfig, null);
	}

	/**
	 * Replaces the banner shown, if any, by one picked by weight.
	 */
	public void show() {
		// The old banner closes first; show(null) then resets currentAdName and considers every
		// network.
		close();
		show(null);
		setGravity(mGravity, mPointy);
	}

	public void close() {
		BannerAd ad = getCurrentBanner();
		if (ad != null) {
			ad.close();
		}
		// No ad is current after this, so getCurrentBanner gives null until the next show.
		currentAdName = "unknown";
	}

	public void setGravity(int gravity, int pointy) {
		mGravity = gravity;
		mPointy = pointy;
		BannerAd ad = getCurrentBanner();
		if (ad != null) {
			ad.setGravity(gravity, pointy);
		}
	}

	private BannerAd getCurrentBanner() {
		Ad ad = getAdAtName(currentAdName);
		return ad instanceof BannerAd ? (BannerAd) ad : null;
	}
}
