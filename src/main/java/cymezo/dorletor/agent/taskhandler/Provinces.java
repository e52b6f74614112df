/*
 * Looks up the device's province in two chained asynchronous HTTP requests and caches it in
 * ShareManager under "provinces". init answers at once from that cache when a value is present;
 * otherwise it fetches the public IP, initProvinces queries the province service with that IP, and
 * paring takes data.region from the JSON reply, stores it and reports it. Each outcome goes to the
 * shared static mListener, as code 0 with the province or code 1 with an error text.
 */
package cymezo.dorletor.agent.taskhandler;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.listener.ProvincesCallListener;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 这个类只是用来通过IP获取省份
 *
 */
public class Provinces {
	
	/**
	 * Shared by every pending request, so a later init call replaces the listener that earlier
	 * in-flight requests will notify.
	 */
	static ProvincesCallListener mListener;
	
	/**
	 * 判断是否完成初始化
	 */
	private static boolean isInit(){
		// Any stored value counts as initialized, so once a province has been saved no further
		// network lookup runs.
		return ShareManager.getString("provinces") != null;
	}
	
	
	public static String getProvincesName(){
		return ShareManager.getString("provinces");
	}
	
	
	/**
	 * 开始初始化
	 */
	public static void init(ProvincesCallListener event){
		mListener = event;
		if(isInit()){
			if(mListener != null){
				mListener.call(0,getProvincesName());
			}
		}else{
			AsyncHttpClient client = new AsyncHttpClient();
			String URL = API.getIPUrl();
			if(OnlineTaskHandler.isCanDebug()) Log.i("CymeZo", "初始化IP");
			client.get(URL,  new AsyncHttpResponseHandler() { 
			    @Override  
			    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) { 
			       String ip = new String(responseBody);
			       Log.i("CymeZo", "IP：" + ip);
			       String[] ipTemp = ip.split("\\.");
			       if(ipTemp.length == 4){
			    	   initProvinces(ip);
			       }else{
			    	   if(mListener != null){
			    		   mListener.call(1, "无效IP");
			    	   }
			       }
			    }  
			  
			    @Override  
			    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) { 
			        Log.e("CymeZo","IP获取失败");
			        if(mListener != null){
			        	mListener.call(1, "网络异常");
			        }
			    }

			});
		}
	}
	
	

	/**
	 * 开始获取省份
	 */
	public static void initProvinces(String ip){
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getProvincesUrl(ip);
		if(OnlineTaskHandler.isCanDebug()) Log.i("CymeZo", "初始化省份");
		client.get(URL,  new AsyncHttpResponseHandler() { 
		    @Override  
		    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) { 
		       String data = new String(responseBody);
		       Log.i("CymeZo", "省份：" + data);
		       paring(data);
		    }  
		  
		    @Override  
		    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) { 
		        Log.e("CymeZo","省份获取失败");
		        if(mListener != null){
		        	mListener.call(1, "网络异常");
		        }
		    }
		});
	}
	
	
	/**
	 * 解析省份JSON数据
	 */
	private static void paring(String data){
		try {
			Log.i("CymeZo", "数据" + data);
			JSONObject ob = new JSONObject(data);
			// Re-encodes region as UTF-16 bytes and decodes them with the charset named "Unicode";
			// if that charset name is not supported, the second catch reports code 1.
			String region = new String(ob.getJSONObject("data").getString("region").getBytes("UTF-16"), "Unicode");
			Log.i("CymeZo", "省份：" + region);
			// The value is cached before the callback runs, so later init calls return early
			// through isInit.
			ShareManager.updateKey("provinces", region);
			if(mListener != null){
				mListener.call(0, region);
			}
		} catch (JSONException e) {
			Log.e("CymeZo","省份数据无法解析");
			if(mListener != null){
				mListener.call(1, "无法解析");
			}
		}catch (UnsupportedEncodingException e) {
			Log.e("CymeZo","转码解析错误");
			if(mListener != null){
				mListener.call(1, "无法解析");
			}
		}
	}
}
