package cymezo.dorletor.agent.other;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The hooks of the Baidu promotion SDK. That SDK is not in the app, so each call does nothing and
 * exit leaves the exit to the next handler.
 */
public class BaiDuPropaganda {

	/**
	 * One shared instance; the hooks keep no state, so they may be called in any order.
	 */
	private static final BaiDuPropaganda mSingle = new BaiDuPropaganda();

	public static BaiDuPropaganda getInstance() {
		return mSingle;
	}

	public void initApplication(Application application) {
	}

	public void initSplashActivity(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void pause(Context context) {
	}

	public void setAvailable(Boolean available) {
	}

	/**
	 * @return whether the SDK handled the exit
	 */
	public boolean exit(Context context) {
		// Returning true here would stop the caller's own exit handling.
		return false;
	}
}
