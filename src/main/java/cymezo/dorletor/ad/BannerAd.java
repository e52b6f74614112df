package cymezo.dorletor.ad;

import android.content.Context;

import cymezo.dorletor.ad.monitoring.AdMonitoring;

/**
 * The base of a banner ad of one network, named by the "banner" field of kengad.config; its events
 * are recorded as banner.
 */
public abstract class BannerAd extends Ad {

	public BannerAd(Context context, AdListener listener) {
		super(context, listener);
	}

	/**
	 * Makes the wrapper in Ad record this banner's events as banner rather than as an
	 * interstitial.
	 */
	@Override
	protected String getAdType() {
		return AdMonitoring.BANNER;
	}

	public abstract void close();

	/**
	 * Moves the banner: gravity as in android.view.Gravity, pointy its distance from that edge.
	 */
	public abstract void setGravity(int gravity, int pointy);
}
