/*
 * Routes JSON-encoded requests from game code to the game, ad, pay and online task handlers. The
 * first init call stores the context in a static field and initializes the game, ad and pay
 * handlers; later calls return the same instance. execTask hands work to the main thread after a
 * short delay and chooses a handler by "group". execBooleanTask and execStringTask run on the
 * caller's thread, choose by "func", and return false or null when nothing matches. The static
 * methods read mContext, so init must run before any of them.
 */
package com.dorletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import cymezo.dorletor.agent.taskhandler.AdTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.PayTaskHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.pay.manager.PayManager;
import cymezo.dorletor.vector.ActivityLifeCycle;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GameAgent implements ActivityLifeCycle {

	private static GameAgent mGameAgent;

	/**
	 * Bound to the main looper, so tasks posted by execTask run on the UI thread whatever thread
	 * calls execTask.
	 */
	private static final Handler mHandler = new Handler(
			Looper.getMainLooper());
	
	private static Context mContext ;
	/**
	 * 初始化
	 */
	public static GameAgent init(Context context, Activity activity) {
		// Only the first call stores its context and activity; later calls with other arguments
		// get the original instance unchanged.
		if (null == mGameAgent) {
			mContext = context;
			mGameAgent = new GameAgent(context, activity);
		}
		return mGameAgent;
	}

	public static GameAgent getInstance() {
		return mGameAgent;
	}

	private GameAgent(Context context, Activity activity) {
		GameTaskHandler.init(context);
		AdTaskHandler.init(context);
		PayTaskHandler.init(context);
	}

	@Override
	public void resume() {
		PayTaskHandler.getInstance().resume();
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void pause() {
		PayTaskHandler.getInstance().pause();
	}

	public void destroy() {
		GameTaskHandler.getInstance().destroy();
		AdTaskHandler.getInstance().destroy();
		PayTaskHandler.getInstance().destroy();
	}

	public static void execTask(final String jsonData) {
		Log.i("com.dorletor.vector", "-------- execTask --------");
		Log.i("com.dorletor.vector", "json data: " + jsonData);
		// The caller returns at once; the work runs about 50 ms later on the main thread. A
		// missing "group", "func" or "param" object throws JSONException, which is only logged, so
		// nothing runs. An unknown group is ignored.
		mHandler.postDelayed(new Runnable() {

			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					String group = jsonObject.getString("group");
					String func = jsonObject.getString("func");
					JSONObject param = jsonObject.getJSONObject("param");

					if ("common".equals(group)) {
						System.out.print("执行方法"+func);						
						GameTaskHandler.getInstance().execCommonTask(func,
								param);
					} else if ("ad".equals(group)) {
						AdTaskHandler.getInstance().execAdTask(func, param);
					} else if ("pay".equals(group)) {
						// Only the pay group checks for a missing handler instance and shows a
						// toast in that case; the common and ad branches call their handlers
						// directly.
						if(PayTaskHandler.getInstance()!=null){
							PayTaskHandler.getInstance().execPayTask(func, param);
							}else {
								Utils.showToast(mContext, "抱歉，暂时不支持支付");
							}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, 50);
	}

	public static boolean execBooleanTask(final String jsonData) {
		Log.i("com.dorletor.vector", "-------- execBooleanTask --------");
		Log.i("com.dorletor.vector", "json data: " + jsonData);
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String func = jsonObject.getString("func");
			// A missing "func" key throws JSONException, which is caught, so the method returns
			// false.
			if ("isNetworkAvailable".equals(func)) {
				return Utils.isNetworkAvailable(mContext);
			} else if ("isCN".equals(func)) {
				Locale locale = Locale.getDefault();
				String language = locale.getLanguage();
				if("zh".equals(language)){
					System.out.println("中文环境");
				}else {
					System.out.println("非中文环境");
				}
				// Compares only the language code, so a default locale of zh_CN or zh_TW both
				// return true.
				return  "zh".equals(language); // 当前是中文环境
			} else if ("isRefusedToURL".equals(func)) {
				return Utils.isRefusedToURL(mContext);
			} else if ("initShareIcon".equals(func)) {
				return initSharePicture();
			} else if ("initShareIcon".equals(func)) {
				return initSharePicture();
			} else if ("isAudit".equals(func)) {
				return OnlineTaskHandler.isReview();
			} else if ("checkApp".equals(func)) {
				// Unlike the string tasks, the package name is read from the top-level object, not
				// from "param".
				return GameTaskHandler.getInstance().cheakApp(jsonObject.getString("packageName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static String execStringTask(final String jsonData) {
		Log.i("com.dorletor.vector", "-------- execStringTask --------");
		Log.i("com.dorletor.vector", "json data: " + jsonData);
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String func = jsonObject.getString("func");
			if ("getDeviceId".equals(func)) {
				return Utils.getDeviceId(mContext);
			} else if ("getSDCardRootPath".equals(func)) {
				return Environment.getExternalStorageDirectory().getPath();
			} else if ("getVersionCode".equals(func)) {
				// The numeric version code is returned as decimal text, for example 12 becomes
				// "12".
				return String.valueOf(Utils.getVersionCode(mContext));
			} else if ("getVersionName".equals(func)) {
				return Utils.getVersionName(mContext);
			} else if ("getChannel".equals(func)) {
				return Utils.getChannel(mContext);
			} else if ("getInterstitialKey".equals(func)) {
				return Utils.getInterstitialKey(mContext);
			} else if ("getBannerKey".equals(func)) {
				return Utils.getBannerKey(mContext);
			} else if ("getUMAPPKey".equals(func)) {
				return Utils.getMetaDataKey(mContext, "UMENG_APPKEY");
			} else if ("getPayChannel".equals(func)) {				
				return PayManager.getInstance().getPayChannelString("default");
			} else if ("getOnlneData".equals(func)) {
				// Reads "key" from the nested "param" object; a missing "param" or "key" makes
				// this method return null through the catch.
				JSONObject param = jsonObject.getJSONObject("param");
				String key = param.getString("key");
				String pData = OnlineTaskHandler.getOnlineString(key);
				return pData.toString();
			}else if("getPkgName".equals(func)){
				String strUnshare = RUtils.getMetaDataKey(mContext,"UNSHARE");
				// When the UNSHARE meta-data is exactly "true", package "a.b" becomes
				// "a.b.unshare"; any other value or no value returns "a.b".
				if("true".equals(strUnshare)){
					return mContext.getPackageName()+".unshare";
				}else return mContext.getPackageName(); // 返回分享的包名
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when func matches no branch or the JSON could not be parsed.
		return null;
	}

	@Override
	public void tickling(Object... ret) {
		class CallbackRunnable implements Runnable {
			String result;

			public CallbackRunnable(String result) {
				this.result = result;
			}

			@Override
			public void run() {
			}

		}
		((Activity) mContext).runOnUiThread(new CallbackRunnable((String) ret[0]));
	}
	
	private static Boolean initSharePicture(){
		System.out.print("开始复制icon");
		// The icon is copied only when external storage is mounted; otherwise nothing is written
		// and the method still returns true.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist){ // 存在的情况下复制到SD卡目录
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();
			try {				
				File file = new File(sdDir, "com.dorletor.keng6/icon.png");				
				// An existing file is left in place, so the copy happens only once.
				if (!file.exists()){ // 判断文件是否存在						
					InputStream is=mContext.getAssets().open("res/icon.png");					
					FileUtils.copyInputStreamToFile(is, file);									
					is.close();	
					System.out.println("copy file com.dorletor.keng6/icon.png success.");					
				}
			} catch (IOException e) {	
				System.out.println("copy file com.dorletor.keng6/icon.png error.");	
				e.printStackTrace();
				// False is returned only when opening the asset or writing the file throws
				// IOException.
				return false;
			}
		}else {
			System.out.println("SD不存在");
		}
		return true;
	}
}
