package cymezo.dorletor.ad;

import android.content.Context;

/**
 * The base of an interstitial ad of one network; the constructor runs onInit.
 */
public abstract class Ad {

	public String adName = "";
	protected Context mContext;
	protected AdListener mAdListener;

	public Ad(Context context, AdListener listener) {
		mContext = context;
		mAdListener = listener;
		onInit();
	}

	/**
	 * @return whether the ad shows
	 */
	public abstract boolean show();

	protected abstract void onInit();

	public abstract void destroy();
}
