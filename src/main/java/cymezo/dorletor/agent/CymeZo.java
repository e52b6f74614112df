/*
 * Serves as the SDK entry point. init builds one shared instance from the first context it gets,
 * and the constructor starts the API, resource, task, pay and ad helpers in order. It then
 * schedules the announcement and floating-button checks on the main thread. The host activity
 * forwards resume, pause and activityResult here, and these pass the calls on to the pay,
 * promotion, video ad, extension and floating-button services. destroy shuts these down and ends
 * the process.
 */
package cymezo.dorletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cymezo.dorletor.ad.factory.AdClassMapControler;
import cymezo.dorletor.ad.manager.VideoAdManager;
import cymezo.dorletor.agent.activity.ExtensionActivity;
import cymezo.dorletor.agent.other.BaiDuPropaganda;
import cymezo.dorletor.agent.taskhandler.AdTaskHandler;
import cymezo.dorletor.agent.taskhandler.ButtonTaskHandler;
import cymezo.dorletor.agent.taskhandler.ExitTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.PayTaskHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.extension.ExtensionHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.pay.PayCodeManager;
import cymezo.dorletor.pay.factory.PayClassMapControler;
import cymezo.dorletor.service.ResearchRoomService;
import cymezo.dorletor.service.VideoAdService;
import cymezo.dorletor.vector.ActivityLifeCycle;

public class CymeZo implements ActivityLifeCycle{

	private static CymeZo mCymeZo = null;

	private static Context mContext;

	private final static Handler mHandler = new Handler(Looper.getMainLooper());
	
	public static CymeZo init(Context context) {
		// Only the first call stores the context and builds the instance; later calls reuse it, so
		// mContext stays the first context passed.
		if (mCymeZo == null) {
			mContext = context;
			mCymeZo = new CymeZo(context);
		}
		
		// This check runs on every init call, including calls that return the existing instance.
		if (!(context instanceof ExtensionActivity)) {
			Log.e("CymeZo", "活动没有继承扩展ExtensionActivity类，游戏基地的音效反馈功能将失效");
		}
		
		return mCymeZo;
	}

	public static CymeZo getInstance() {
		return mCymeZo;
	}

	private CymeZo(Context context) {
		Log.i("CymeZoEvent", "初始化_KengSDK初始化");
		API.init(context);
		RUtils.init(context);
		GameTaskHandler.init(context);
		AdTaskHandler.init(context);
		PayTaskHandler.init(context);
		PayCodeManager.init(context);
		AdClassMapControler.init(context);
		PayClassMapControler.init(context);
		// The cast requires the context given to init to be an Activity; any other context throws
		// ClassCastException here.
		BaiDuPropaganda.getInstance().initSplashActivity((Activity) context);

		ExitTaskHandler.init(context); // 记录游戏退出

		// Runs 2000 ms later on the main looper. The floating-button service starts only when
		// review mode is off, a HOME_SUSPENSION button is configured, and the online value
		// home_suspension_disable is not the string true.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(ShareManager.getString("announcement")!=null && !ShareManager.getString("announcement").equals("")){
					GameTaskHandler.getInstance().openAnnouncement(); // 公告
				}

				if(!OnlineTaskHandler.isReview() && ButtonTaskHandler.hasButton("HOME_SUSPENSION")){
					String home_suspension_disable = OnlineTaskHandler.getOnlineString("home_suspension_disable");
					if(!"true".equals(home_suspension_disable)){
						ResearchRoomService.start();
					}
				}
			}
		}, 2000);
		
		Runnable pRun = new Runnable() {
			
			@Override
			public void run() {
				ExtensionHandler.init(mContext);
			}
		};
		
		// ExtensionHandler.init is posted rather than called directly, so it runs as a later
		// main-looper message and not inside the constructor.
		mHandler.post(pRun);
		
		initActivity();

		Log.i("CymeZo", "CPU_ABI运行：" + Build.CPU_ABI);
		Log.i("CymeZo", "CPU_ABI2运行：" + Build.CPU_ABI2);
		Log.i("CymeZo", "Version:" + getVersion());

		// When a KENG_URL value is stored, a web view opens it as soon as the SDK starts.
		String url = ShareManager.getString("KENG_URL");
		if (url != null) {
			Utils.openWebView(context, url);
		}

		VideoAdService.setEnble(true);

	}

	@Override
	public void resume() {
		PayTaskHandler.getInstance().resume();
		// resume casts the stored first context to Activity, while pause uses RUtils.getContext()
		// instead.
		BaiDuPropaganda.getInstance().onResume((Activity) mContext);
		VideoAdService.onResume();
		ExtensionHandler.resume();
		ResearchRoomService.onResume();
		Log.i("CymeZo", "onResume");
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		Log.i("CymeZo", "CymeZo activityResult");
		PayTaskHandler.getInstance().activityResult(requestCode, resultCode, data);
		ExtensionHandler.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void tickling(Object... ret) {

	}

	@Override
	public void pause() {
		PayTaskHandler.getInstance().pause();
		BaiDuPropaganda.getInstance().onPause((Activity) RUtils.getContext());
		VideoAdService.onPuase();
		ResearchRoomService.onPuase();
		ExtensionHandler.pause();
		Log.i("CymeZo", "onPause");
	}

	public void destroy() {
		// Clearing mCymeZo first turns a repeated destroy call into a no-op.
		if (mCymeZo != null) {
			mCymeZo = null;
			GameTaskHandler.getInstance().destroy();
			AdTaskHandler.getInstance().destroy();
			PayTaskHandler.getInstance().destroy();
			VideoAdManager.getInstance().destroy();
			OnlineTaskHandler.destroy();
			VideoAdService.destroy();
			ResearchRoomService.stop();
			RUtils.init(null);//清理静态变量
			ExtensionHandler.destroy();
			Log.i("CymeZo", "CymeZo onDestroy");
			// System.exit ends the whole process, so no host code after destroy runs.
			System.exit(0);
		}
	}
	
	private void initActivity(){
		Log.i("CymeZo", "cymezo_init");
	}

	public static String getVersion() {
		// This hard-coded version string is what the constructor logs.
		return "3.3.6";
	}
}
