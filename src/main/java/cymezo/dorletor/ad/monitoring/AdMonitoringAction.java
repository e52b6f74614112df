/*
 * Holds the action strings that AdMonitoring.pushAction sends as the action parameter, one for
 * each stage of an ad from request through activation or error.
 */
package cymezo.dorletor.ad.monitoring;

public class AdMonitoringAction {
	
	// 侦听广告请求
	public static String REQUEST = "request";
	
	// 侦听广告展示
	public static String SHOW = "show";
	
	// 侦听广告点击
	public static String CLICK = "click";
	
	// 侦听广告下载
	public static String DOWNLOAD = "download";
	
	// 侦听广告安装激活
	public static String ACTIVE = "active";
	
	// 侦听广告请求失败
	public static String ERROR = "error";

}
