package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;

/**
 * Base splash flow: picks the activity class to log, then shows the guide once or hands off to
 * VideoStartActivity and finishes itself.
 */
public class SplashMainActivity extends Activity {
	public static String packageName = null;
	public static String versionName = null;
	public static int versionCode = 0;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void runActivity(String activityName) {
		String className = activityName;
		// Each rule only applies when its class is on the classpath; when both match, the later
		// check wins and the second class name is used.
		if (RuleHandler.getRule("isInitAndGame") && Utils.foundClass("cn.cmgame.billing.api.GameOpenActivity")) {
			className = "cn.cmgame.billing.api.GameOpenActivity";
		}
		if (RuleHandler.getRule("isInitUnicom") && Utils.foundClass("com.unicom.dcLoader.welcomeview")) {
			className = "com.unicom.dcLoader.welcomeview";
		}

		System.out.println("初始化：开始启动活动");
		try {
			if (!className.equals("")) {
				Class<?> cls = Class.forName(className);
				if (cls != null) {
					if (OnlineTaskHandler.isCanDebug())
						Log.i("CymeZo", "初始化：进入新活动" + className);
				}
			} else {
				if (OnlineTaskHandler.isCanDebug())
					Log.i("CymeZo", "初始化：直接进入默认新活动");
			}

		} catch (ClassNotFoundException e) {
			className = activityName;
			try {
				Class.forName(className);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			if (OnlineTaskHandler.isCanDebug())
				Log.i("CymeZo", "初始化：活动不存在-" + e.getMessage() + "_" + e.toString());

		}

		// The guide and the video start are exclusive: VideoStartActivity is launched only when
		// startGuide did not launch GuideActivity.
		if (!startGuide(activityName)) {
			// RUtils.getContext() is cast to Activity, so it must hold an Activity when this runs.
			Intent intent = new Intent(RUtils.getContext(), VideoStartActivity.class);
			((Activity) RUtils.getContext()).startActivity(intent);
		}

		finish();
	}

	public Boolean startGuide(String activityName) {
		Boolean started;
		if (RuleHandler.getRule("is_DisableStartPage")) {
			started = false;
		} else if ("NANV_MM_logo".equals(RUtils.getMetaDataKey(mContext, "KENG_CHANNEL"))) {
			started = false;
		} else {
			// Any stored value, even an empty string, counts as "guide already shown"; only a
			// missing key shows the guide.
			String isShow = ShareManager.getString("k_show_guide");
			if (isShow != null) {
				started = false;
			}else {
				Intent intent = new Intent(RUtils.getContext(), GuideActivity.class);
				// The requested activity name travels to GuideActivity under the extra key "ac".
				intent.putExtra("ac", activityName);
				((Activity) RUtils.getContext()).startActivity(intent);
				started = true;
			}
		}
		return started;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
