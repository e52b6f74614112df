/*
 * Handles the full-screen launch ad. A lazily created singleton downloads the in-house start ad
 * once and caches its image and JSON. resultOtherAd looks up a third-party ad class by tag,
 * creates it through AdInstanceFactory and starts it. guideData caches launch-page data. Every
 * third-party ad event is reported to AdMonitoring under its tag, while the caller's
 * CommonCallListener only hears onSuccessful when the ad is dismissed, or onFailure.
 */
package cymezo.dorletor.agent.taskhandler;

import android.util.Log;

import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.factory.AdClassMapControler;
import cymezo.dorletor.ad.factory.AdInstanceFactory;
import cymezo.dorletor.ad.monitoring.AdMonitoring;
import cymezo.dorletor.ad.monitoring.AdMonitoringAction;
import cymezo.dorletor.general.BitmapDataHandler;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.general.TaskData;
import cymezo.dorletor.general.TaskDataCallBack;
import cymezo.dorletor.listener.CommonCallListener;

/**
 * loading开机广告位处理
 *
 */
public class StartFullAdHandler {

	private static StartFullAdHandler mSingleAdTask;
	
	private TaskData _data;
	/**
	 * Set before the request starts and never reset, so init triggers at most one download per
	 * instance, even when that download fails.
	 */
	private Boolean _isGet = false;
	
	
	public static StartFullAdHandler getInstance(){
		if(mSingleAdTask == null){
			mSingleAdTask = new StartFullAdHandler();
		}
		return mSingleAdTask;
	}
	
	
	public void init(){
		if(!_isGet){
			resultIpeakAD();
		}
	}
	
	/**
	 * 直接处理自培养
	 */
	private void resultIpeakAD(){
		_isGet = true;
		_data = new TaskData(null);
		_data.load("getBeginAd", new TaskDataCallBack() {
			
			@Override
			public void onImageComplete(TaskData task) {
				// onComplete below writes the same k_start_json key, so the stored JSON is updated
				// from either callback.
				BitmapDataHandler.saveToPNG(task.getBitmap(), "k_start.png");
				ShareManager.updateKey("k_start_json", task.getJSONString());
				Log.i("CymeZo", task.getJSONString());
			}
			
			@Override
			public void onError(TaskData task,String error) {
				Log.i("CymeZo", "StartFullAd Error:" + error);
			}

			@Override
			public void onComplete(TaskData task) {
				ShareManager.updateKey("k_start_json", task.getJSONString());
			}
		});
		// 监测自培养
		AdMonitoring.pushAction("ipeak", AdMonitoring.START, AdMonitoringAction.REQUEST);
	}
	
	
	/**
	 * 处理第三方广告
	 */
	public void resultOtherAd(final String adTag,final CommonCallListener listener){
		String pClass = AdClassMapControler.getStartClassName(adTag);  // 参数为ADTag
		if(pClass != null){
			try {
				// Confirms the SDK class is present first; a missing class raises
				// ClassNotFoundException and ends in onFailure without reaching the factory.
				Class.forName(pClass);
				Boolean started = AdInstanceFactory.newStartFullAdInstance(pClass).start(new AdListener() {
					
					@Override
					public void onShow() {
						AdMonitoring.pushAction(adTag, AdMonitoring.START, AdMonitoringAction.SHOW);
					}
					
					@Override
					public void onError(String meg) {
						AdMonitoring.pushAction(adTag, AdMonitoring.START, AdMonitoringAction.ERROR);
						listener.onFailure();
					}
					
					@Override
					public void onDismissed() {
						listener.onSuccessful();
					}
					
					@Override
					public void onClick() {
						AdMonitoring.pushAction(adTag, AdMonitoring.START, AdMonitoringAction.CLICK);
					}
					
					@Override
					public void onDataResuest() {
						AdMonitoring.pushAction(adTag, AdMonitoring.START, AdMonitoringAction.REQUEST);
					}

					@Override
					public void onDownload() {
						AdMonitoring.pushAction(adTag, AdMonitoring.START, AdMonitoringAction.DOWNLOAD);
					}

					@Override
					public void onActive() {
						AdMonitoring.pushAction(adTag, AdMonitoring.START, AdMonitoringAction.ACTIVE);
					}
				});
				// A false return means the ad never started, so the caller is failed at once; no
				// monitoring event is pushed for this case.
				if(!started){
					listener.onFailure();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				listener.onFailure();
			}
		}else{
			listener.onFailure();
		}
	}
	
	
	/**
	 * 获取CP引导数据
	 */
	public void guideData(){
		Log.i("CymeZo", "Get guideData");
		TaskData data = new TaskData(null);
		data.load("getLaunchPage", new TaskDataCallBack() {
			
			@Override
			public void onImageComplete(TaskData task) {
			}
			
			@Override
			public void onError(TaskData task, String error) {
				Log.e("CymeZo", "Get guideData Error");
			}
			
			@Override
			public void onComplete(TaskData task) {
				Log.e("CymeZo", "Get guideData onComplete");
				ShareManager.updateKey("k_guide", task.getJSONString());
			}
		});
	}
}
