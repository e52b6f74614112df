/*
 * Base for ad setup: a subclass does its work in onInit and calls inited, which flips the flag
 * getIsInit reports from false to true; nothing here sets it back.
 */
package cymezo.dorletor.ad;

/**
 * 初始化广告，请在onInit()进行SDK的全局初始化单个广告的加载。
 * <p>在onInit()中，调用inited()方法，则广告将从调用getIsInit()中返回True
 */

public abstract class InitAd {
    private Boolean isInit = false;

    public InitAd(){
    }

    /**
     * 进行SDK初始化与广告加载
     */
    public abstract void onInit();

    /**
     * 广告是否初始化完毕
     * @return 是否初始化完毕
     */
    public Boolean getIsInit() {
        return isInit;
    }

    /**
     * 广告初始化完毕
     */
    public void inited(){
        this.isInit = true;
    }
}
