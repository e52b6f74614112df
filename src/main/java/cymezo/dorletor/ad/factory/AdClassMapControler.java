/*
 * Loads a JSON ad configuration from the app's assets and builds six lookup tables from platform
 * name to class name, one per ad kind: ad, banner, iw, video, start and init. init must run before
 * any getter, because the maps are created only there. Managers then ask these getters which class
 * to instantiate for a configured platform. Content with no '{' is passed through RUtils.Decrypt
 * before parsing, and the parsed JSON is kept in _data, which also controls whether a later call
 * reloads.
 */
package cymezo.dorletor.ad.factory;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import cymezo.dorletor.general.RUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdClassMapControler {
	private static Map<String, String> mAdFullClassName;// 广告平台名 -> 全类名
	private static Map<String, String> mBannerAdFullClassName;
	private static Map<String, String> mIWFullClassName;
	private static Map<String, String> mVideoAdFullClassName;
	private static Map<String, String> mStartFullClassName;
	private static Map<String, String> mInitAdClassName;
	private AdClassMapControler() {}

	/**
	 * While this stays null, each init call retries loading and rebuilds the maps empty.
	 */
	private static JSONObject _data=null;
	
	
	public static void init(Context pContext) {
	    // Once a load has succeeded, later calls skip the whole body and keep the existing maps.
	    if (_data==null) {
	        //支持加密文件
            try {
                InputStream is = pContext.getResources().getAssets().open("kengad.config");
                // The whole asset is read into one buffer sized by available() and decoded as
                // GB2312.
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                is.close();
                String json=new String(buffer, "GB2312");
                // A brace anywhere is taken to mean plain JSON; otherwise the text is decrypted
                // first.
                if (json.indexOf("{")==-1) {
                    //加密格式内容
                    json= RUtils.Decrypt(json);
                }
                _data=new JSONObject(json);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
			e.printStackTrace();
		}


			// The maps are created even when loading failed, so getters then return null instead
			// of failing on a missing map.
			mAdFullClassName = new HashMap<String, String>();
			mBannerAdFullClassName = new HashMap<String, String>();
			mIWFullClassName = new HashMap<String, String>();
			mVideoAdFullClassName = new HashMap<String, String>();
			mStartFullClassName = new HashMap<String, String>();
	        mInitAdClassName = new HashMap<String, String>();

			if (_data == null)
				return;
			try {
				// A top-level "Ad" array is expected, each object with a required "name" and
				// optional keys per ad kind; a missing key throws and ends the loop, keeping the
				// entries added so far.
				JSONArray pData = _data.getJSONArray("Ad");
				
				for (int i = 0; i < pData.length(); i++) {
					JSONObject pObject = pData.getJSONObject(i);
					String pAdName = pObject.getString("name");
					String ad = null;
					String banner = null;
					String iw = null;
					String video = null;
					String start = null;
					String init = null;
					
					if (pObject.has("ad")) {
						ad = pObject.getString("ad");
					}
					if (pObject.has("banner")) {
						banner = pObject.getString("banner");
					}
					if (pObject.has("iw")) {
						iw = pObject.getString("iw");
					}
					if (pObject.has("video")) {
						video = pObject.getString("video");
					}
					if (pObject.has("start")) {
						start = pObject.getString("start");
					}
					if (pObject.has("init")) {
					    init = pObject.getString("init");
					}

					
					
					// Only keys present in an entry are stored, so a platform can appear in some
					// maps and not others; a repeated name overwrites the earlier class name.
					if (ad!=null) {
						Log.i("CymeZo","A[" + ad + "]");
						mAdFullClassName.put(pAdName, ad);
					}
					
					if (banner!=null) {
						Log.i("CymeZo","B[" + banner + "]");
						mBannerAdFullClassName.put(pAdName, banner);
					}
					
					if (iw!=null) {
						Log.i("CymeZo","I[" + iw + "]");
						mIWFullClassName.put(pAdName, iw);
					}
					
					if (video!=null) {
						Log.i("CymeZo","V[" + video + "]");
						mVideoAdFullClassName.put(pAdName, video);
					}
					
					if (start!=null) {
						Log.i("CymeZo","S[" + start + "]");
						mStartFullClassName.put(pAdName, start);
					}
					if (init!=null) {
					    Log.i("CymeZo","INIT[" + init + "]");
					    mInitAdClassName.put(pAdName, init);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    /*
     * 获取广告的全类名
     */
    public static String getAdFullClassName(String adPlatformName) {
        // Returns null for a name with no "ad" entry.
        return mAdFullClassName.get(adPlatformName);
    }

    public static String getIWFullClassName(String adPlatfromName){
        return mIWFullClassName.get(adPlatfromName);
    }
	public static String getBannerClassName(String adPlatfromName) {
		return mBannerAdFullClassName.get(adPlatfromName);
	}
	
    public static String getInitClassName(String adName) {
        return mInitAdClassName.get(adName);
    }

	public static String getVideoClassName(String adPlatfromName) {
		return mVideoAdFullClassName.get(adPlatfromName);
	}

    public static String getStartClassName(String adPlatfromName) {
        return mStartFullClassName.get(adPlatfromName);

	}
    /**
     * 返回所有已配置广告的平台名
     */
    public static String[] getSDKPlatformNames() {
        // Keys are joined as "a,b,", the trailing comma is cut and the string is split, giving
        // {"a","b"}; no keys gives an empty array. The order follows HashMap iteration, so it is
        // not fixed.
        String pStrings = "";
        for (String pKey : mAdFullClassName.keySet()) {
            pStrings += pKey + ",";
        }
        if (pStrings.length() != 0) {
            pStrings = pStrings.substring(0, pStrings.length() - 1);
        }
        return pStrings.length() != 0 ? pStrings.split(",") : new String[0];
    }

    public static String getPayFullClassName(String payPlatformName) {
        return mAdFullClassName.get(payPlatformName);
    }

}
