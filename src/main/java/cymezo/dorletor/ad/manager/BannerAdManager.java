package cymezo.dorletor.ad.manager;

import android.content.Context;
import android.util.Log;

/**
 * 横幅广告控制. No banner network is in the app yet: it keeps the config and the position the
 * game asks for, and shows nothing.
 */
public final class BannerAdManager extends AdManager {

	private static final BannerAdManager mManager = new BannerAdManager();
	private String mAdConfig;
	private int mGravity;
	private int mPointy;

	public static BannerAdManager getInstance() {
		return mManager;
	}

	private BannerAdManager() {
	}

	public void init(Context context, String adConfig) {
		mAdConfig = adConfig;
	}

	public void show() {
		Log.i("CymeZo", "无可用横幅广告：" + mAdConfig);
	}

	public void close() {
		Log.i("CymeZo", "关闭横幅广告");
	}

	public void setGravity(int gravity, int pointy) {
		mGravity = gravity;
		mPointy = pointy;
	}
}
