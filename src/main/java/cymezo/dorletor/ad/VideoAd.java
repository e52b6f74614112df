/*
 * Base for rewarded video ads. Each instance owns an internal listener, exposed to subclasses as
 * mAdListener, that forwards every event to the caller's listener when one exists and then records
 * it with AdMonitoring under the ad's current adName as a VIDEO action; dismissal goes to
 * VideoAdService.onDismissed instead. Subclasses set up in onInit, display in show and report the
 * reward through perform, which getIsRewar reads.
 */
package cymezo.dorletor.ad;

import android.content.Context;
import android.util.Log;

import cymezo.dorletor.ad.monitoring.AdMonitoring;
import cymezo.dorletor.ad.monitoring.AdMonitoringAction;
import cymezo.dorletor.service.VideoAdService;

/**
 * 激励视频广告基类
 * <p>激励视频广告的初始化由onInit()进行
 * <p>展示激励视频广告时调用show()方法
 * <p>用户播放完广告后调用perform()方法，标记奖励已发放
 *
 */

public abstract class VideoAd {

    /**
     * Read when each event fires, so events raised before a subclass assigns it are recorded under
     * the empty name.
     */
    public String adName = "";
    /**
     * Starts false; only perform sets it, and nothing in this class resets it.
     */
    private Boolean isRewar = false;//是否奖励已发放
    protected Context mContext;
    protected AdListener mAdListener;
    private AdListener _actvtiyListener = null;
    /**
     * Initialized as a field, so it already exists when the constructor hands it to mAdListener.
     */
    private AdListener _listener = new AdListener() {
        public void onShow() {
            if (VideoAd.this._actvtiyListener != null) {
                VideoAd.this._actvtiyListener.onShow();
            }

            AdMonitoring.pushAction(VideoAd.this.adName, AdMonitoring.VIDEO, AdMonitoringAction.SHOW);
        }

        public void onError(String msg) {
            if (VideoAd.this._actvtiyListener != null) {
                VideoAd.this._actvtiyListener.onError(msg);
            }

            AdMonitoring.pushAction(VideoAd.this.adName, AdMonitoring.VIDEO, AdMonitoringAction.ERROR);
        }

        public void onDismissed() {
            if (VideoAd.this._actvtiyListener != null) {
                VideoAd.this._actvtiyListener.onDismissed();
            }
            // Dismissal is not pushed to AdMonitoring; VideoAdService.onDismissed receives this ad
            // instead.
            VideoAdService.onDismissed(VideoAd.this);
        }

        public void onClick() {
            if (VideoAd.this._actvtiyListener != null) {
                VideoAd.this._actvtiyListener.onClick();
            }

            AdMonitoring.pushAction(VideoAd.this.adName, AdMonitoring.VIDEO, AdMonitoringAction.CLICK);
        }

        public void onDataResuest() {
            if (VideoAd.this._actvtiyListener != null) {
                VideoAd.this._actvtiyListener.onDataResuest();
            }

            AdMonitoring.pushAction(VideoAd.this.adName, AdMonitoring.VIDEO, AdMonitoringAction.REQUEST);
        }

        public void onDownload() {
            if (VideoAd.this._actvtiyListener != null) {
                VideoAd.this._actvtiyListener.onDownload();
            }

            AdMonitoring.pushAction(VideoAd.this.adName, AdMonitoring.VIDEO, AdMonitoringAction.DOWNLOAD);
        }

        public void onActive() {
            if (VideoAd.this._actvtiyListener != null) {
                VideoAd.this._actvtiyListener.onActive();
            }

            AdMonitoring.pushAction(VideoAd.this.adName, AdMonitoring.VIDEO, AdMonitoringAction.ACTIVE);
        }
    };

    /**
     * 构造函数
     * @param context Context
     * @param listener 广告监听者
     */
    public VideoAd(Context context,AdListener listener){
        mContext = context;
        mAdListener = _listener;
        _actvtiyListener = listener;
        // onInit runs inside this constructor, before any subclass field initializers, so a
        // subclass's own fields still hold their default values here.
        onInit();
    }

    public VideoAd(Context context){
        // Without a caller listener a placeholder is passed that logs show, dismiss and error and
        // ignores the rest, so _actvtiyListener is non-null on this path.
        this(context,new AdListener() {
            @Override
            public void onShow() {
                Log.i("CymeZo","adListener.ohShow() is empty!");
            }
            @Override
            public void onDismissed() {
                Log.i("CymeZo","adListener.onDismissed() is empty!");
            }
            @Override
            public void onError(String meg) {
                Log.i("CymeZo","adListener.onError() is empty!");
            }
            @Override
            public void onClick() {

            }
            @Override
            public void onDataResuest() {

            }
            @Override
            public void onDownload() {

            }
            @Override
            public void onActive() {

            }
        });
    }

    /**
     * 执行完广告播放后调用本函数，标记奖励已发放
     */
    public void perform(){
        isRewar = true;
    }

    public Boolean getIsRewar(){
        return isRewar;
    }

    /**
     * 展示广告时调用，若返回true，展示广告成功。
     * @return
     */
    public abstract boolean show();

    /**
     * 广告初始化时调用的方法
     */
    protected abstract void onInit();

    /**
     * 单个广告调用和移除时调用的方法
     */
    public abstract void destroy();
}
