/*
 * Reports one ad event to the server as a GET request, with the platform key, ad type and action
 * added as query parameters, and logs the result. The public strings are ad type names a caller
 * can pass as adType; action names come from AdMonitoringAction.
 */
package cymezo.dorletor.ad.monitoring;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cymezo.dorletor.general.API;

import org.apache.http.Header;
import org.json.JSONObject;

public class AdMonitoring {
	
	public static String AD = "insertScreen";
	
	public static String BANNER = "banner";
	
	public static String START = "begin";
    
	public static String EXIT_AD = "exit";
	
	public static String FULLSCREEN = "fullScreen";
	
	public static String VIDEO = "video";
	
	public static void pushAction(String adName, String adType, final String adAction){
		AsyncHttpClient client = new AsyncHttpClient();
		String url = API.getAppAPI("sdkAd/monitor");
		API.updateClient(client);
		// Every parameter is added with '&', so this relies on the URL from API.getAppAPI already
		// having a query string.
		url += "&adPlatformKey=" + adName;
		url += "&adType=" + adType;
		url += "&action=" + adAction;
		Log.i("CymeZo", "GET " + url);
		final String adLog = adName + "#" + adType + "#" + adAction;
		Log.i("CymeZoEvent", "侦听广告_" + adLog);
		// The request is asynchronous, so pushAction returns before either callback runs and gives
		// the caller no result, only log lines.
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("CymeZoEvent", "侦听广告_失败:" + adLog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A success callback with any status other than 200 is logged as a failure.
				if (statusCode == 200) {
					Log.i("CymeZo", "侦听广告_成功:" + adLog);
				}else{
					Log.i("CymeZoEvent", "侦听广告_失败:" + adLog);
				}
				
			}
		}); 
	}

}
