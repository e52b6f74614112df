package cymezo.dorletor.service;

import android.util.Log;

import cymezo.dorletor.ad.AdRewarListener;
import cymezo.dorletor.ad.VideoAd;

/**
 * The rewarded-video window's switch and the game's reward listener.
 */
public class VideoAdService {

	/**
	 * Only logged by onResume and onPuase; destroy resets it to false.
	 */
	private static Boolean mEnble = false;
	private static AdRewarListener mListener;

	public static void setEnble(Boolean enble) {
		mEnble = enble;
	}

	public static void setListener(AdRewarListener listener) {
		mListener = listener;
	}

	/**
	 * No video ad could be shown.
	 */
	public static void onError() {
		Log.i("CymeZo", "视频广告展示失败");
		if (mListener != null) {
			mListener.onError("暂无视频广告");
		}
	}

	/**
	 * A video ad closed: its reward goes to the game's listener when it was played through.
	 */
	public static void onDismissed(VideoAd ad) {
		// Nothing reaches the game for an ad not played through or when no listener is set.
		if (ad.getIsRewar() && mListener != null) {
			mListener.onRewar(ad.adName);
		}
	}

	public static void onResume() {
		Log.i("CymeZo", "VideoAdService onResume:" + mEnble);
	}

	public static void onPuase() {
		Log.i("CymeZo", "VideoAdService onPause:" + mEnble);
	}

	public static void destroy() {
		mEnble = false;
		mListener = null;
	}
}
