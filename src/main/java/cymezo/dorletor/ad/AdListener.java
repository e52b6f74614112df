package cymezo.dorletor.ad;

/**
 * 全局广告监听器
 *
 */

/**
 * 调用展示广告时所需要的监听器AdListener来获取广告状态
 */
public interface AdListener {

    /**
     * 广告展示，调用show方法后赋予，广告已去展示。
     */
    abstract void onShow();

    /**
     * 广告关闭（用户关闭或广告条播放完毕），广告状态有：广告播放完毕关闭、用户点击关闭。
     * <p>可异步调用：是
     */
    abstract void onDismissed();

    /**
     * 广告在没有展示出来或控制台分发错误进导致的没有展示出来，广告状态为：错误。
     * <p>可异步调用：是
     * @param meg 错误原因原因
     */
    abstract void onError(String meg);

    /**
     * 广告点击，用户点击激活广告后触发，广告状态为：点击激活。
     * <p>可异步调用：是
     */
    abstract void onClick();

    /**
     * 请求广告数据时触发。
     * <p>可异步调用：是
     */
    abstract void onDataResuest();

    /**
     * 激励视频开始下载前触发，广告状态为：即将下载。
     * <p>可异步调用：是
     */
    abstract void onDownload();

    /**
     * 广告下载完毕触发，广告状态为：激活。
     * <p>可异步调用：是
     */
    abstract void onActive();
}
