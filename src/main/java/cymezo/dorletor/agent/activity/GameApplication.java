/*
 * Base application that prepares the SDK before any activity runs. attachBaseContext installs
 * MultiDex and calls each ad platform class's static attachBaseContext(Application, Context).
 * onCreate then runs init once, which starts crash capture, APK handling, preferences, rules,
 * optional GPS, a native library and the promotion helper. Last, it calls the static
 * initSDK(Context) of every pay, ad and extension class by reflection, and silently skips classes
 * that are not in the build.
 */
package cymezo.dorletor.agent.activity;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import cymezo.dorletor.ad.factory.AdClassMapControler;
import cymezo.dorletor.agent.other.BaiDuPropaganda;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.CrashStack;
import cymezo.dorletor.agent.util.GPSLocation;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.extension.ExtensionClassMapHandler;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.pay.factory.PayClassMapControler;

public class GameApplication extends TransferApplication {

	private GPSLocation gps;
	/**
	 * Guards init so that a second call, for example from a subclass, does nothing.
	 */
	private Boolean isInit = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	protected void init(){
		if(!isInit){
			isInit = true;
			// 设置崩溃拦截
			CrashStack.getInstance().init(this);
			ApkHandler.init(this);
			// sp初始化
			ShareManager.init(this);
			// RuleHandler.init has to run before the getRule lookup just below.
			RuleHandler.init(this);
			// 初始化定位
			try {
				// GPS starts only when the is_DisableGPS rule is false; any exception from the
				// lookup or from starting GPS is logged as GPS disabled.
				if(!RuleHandler.getRule("is_DisableGPS")){
					gps = new GPSLocation();
					gps.start(this);
				}
			} catch (Exception e) {
				Log.i("CymeZo", "GPS已禁用");
			}
			// 加载megjb库
			try {
				// A missing library throws an Error such as UnsatisfiedLinkError rather than an
				// Exception, which is why Error is caught; the app goes on without the library.
				System.loadLibrary("megjb");
			} catch (Error e) {
				if(OnlineTaskHandler.isCanDebug()){
					Log.i("CymeZo", "无法加载megjb");
				}
			}
			BaiDuPropaganda.getInstance().initApplication(this);
			
			initSDKFormApplication();
		}
	}
	
	/**
	 * Each platform name is mapped to a fully qualified class name and then initialized, with pay
	 * classes first, then ad classes, then extension classes.
	 */
	private void initSDKFormApplication() {
		Log.i("CymeZo", "initSDKFormApplication");
		// Only the pay map is set up here, because the ad map was already set up in
		// attachBaseContext, which runs before onCreate.
		PayClassMapControler.init(this);
		//支付
		String[] initArray = PayClassMapControler.getSDKPlatformNames();
		for (String pData : initArray) {
			pData = PayClassMapControler.getPayFullClassName(pData);
			if(OnlineTaskHandler.isCanDebug()){
				Log.i("CymeZo", "Application class:" + pData);
			}
			initSDK(pData);
		}
		//广告
		String[] initAdArray  = AdClassMapControler.getSDKPlatformNames();
		for (String pData : initAdArray) {
			pData = AdClassMapControler.getAdFullClassName(pData);
			if(OnlineTaskHandler.isCanDebug()){
				Log.i("CymeZo", "Application class:" + pData);
			}
			initSDK(pData);
		}
		//扩展
		String[] initExArray = ExtensionClassMapHandler.getExtendsFullClassNames();
		for (String exData : initExArray) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "Application class:" + exData);
			}
			initSDK(exData);
		}
	}
	
	private void initSDK(String className){
		initSDK(className, "initSDK", null);
	}

	/**
	 * The target method must be public and static, since invoke gets null as its receiver: it is
	 * initSDK(Context), or attachBaseContext(Application, Context) when func names that. A null
	 * className, such as an unmapped platform, does nothing.
	 */
	private void initSDK(String className, String func, Context attachBaseContext) {
		try {
			if (className != null) {
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("CymeZo", "Application initSDK:" + className);
				}
				Class<?> pClass = Class.forName(className);
				if ("attachBaseContext".equals(func)) {
					pClass.getMethod(func, Application.class, Context.class).invoke(null, this, attachBaseContext);
				} else {
					pClass.getMethod(func, Context.class).invoke(null, this);
				}
				Log.i("CymeZo", "Application " + func + " ok:" + className);
			}
		} catch (ClassNotFoundException e) {
			// 未集成该类时跳过
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void attachBaseContext(Context ctx) {
		super.attachBaseContext(ctx);
		// MultiDex is installed before the reflective lookups below, so that classes in secondary
		// dex files can be found.
		MultiDex.install(ctx);
		
		AdClassMapControler.init(this);
		String[] initAdArray = AdClassMapControler.getSDKPlatformNames();
		for (String pData : initAdArray) {
			pData = AdClassMapControler.getAdFullClassName(pData);
			if(OnlineTaskHandler.isCanDebug()){
				Log.i("CymeZo", "Application class:" + pData);
			}
			initSDK(pData, "attachBaseContext", ctx);
		}
	}

	
	
}
