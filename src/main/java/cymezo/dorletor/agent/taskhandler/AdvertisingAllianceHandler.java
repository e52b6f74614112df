/*
 * Fetches per-scene ad platform weights from the "getPlatformAdConfig" endpoint and keeps one
 * ADCollection per sceneKey in a static list. Each platform ratio goes both into its scene
 * collection and into a combined "all" collection, which is initialised once the whole response
 * parses. Each entry's configuration key/value pairs are written to ShareManager. The listener is
 * told onSuccessful or onFailure, and getSceneAdCollection then serves scene lookups to the other
 * handlers.
 */
package cymezo.dorletor.agent.taskhandler;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import cymezo.dorletor.ad.ADCollection;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.listener.CommonCallListener;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingAllianceHandler
{
	public static void init(final CommonCallListener listener)
	{
		// The list is reset before the request, so lookups made while it is in flight see no
		// scenes.
		_ads = new ArrayList<>();
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getPlatformAdConfig");

		if (OnlineTaskHandler.isCanDebug())
			Log.i("CymeZoEvent", "广告联盟_初始化KengSDK广告联盟");
		// A URL of "error" fails at once, without any request.
		if (URL.equals("error"))
		{
			Log.e("CymeZoEvent", "广告联盟_AndroidManfest配置信息不完整");

			listener.onFailure();
		}
		else
		{

			client.get(URL, new JsonHttpResponseHandler()
			{
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
				{
					Log.e("CymeZoEvent", "广告联盟_广告联盟初始化失败");
					listener.onFailure();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					if (statusCode == 200)
					{

						if (OnlineTaskHandler.isCanDebug())
						{
							Log.i("CymeZoEvent", "广告联盟_广告联盟初始化成功");
						}
						if (OnlineTaskHandler.isCanDebug())
							Log.i("CymeZo", "广告联盟：" + response.toString());

						ADCollection allAd = new ADCollection("all");
						try
						{
							JSONArray pArray = response.getJSONArray("data");
							for (int y = 0; y < pArray.length(); y++)
							{
								String sceneKey = pArray.getJSONObject(y).getString("sceneKey");
								JSONArray platformAdRatios = pArray.getJSONObject(y).getJSONArray("platformAdRatios");
								ADCollection pCollection = new ADCollection(sceneKey);
								for (int i = 0; i < platformAdRatios.length(); i++)
								{
									JSONObject pObject = platformAdRatios.getJSONObject(i);
									String pname = pObject.getString("adPlatformKey");
									int pratio = pObject.getInt("ratio");
									if (OnlineTaskHandler.isCanDebug())
										Log.i("CymeZoEvent", "广告联盟_" + sceneKey + "广告权重：" + pname + ":" + pratio);

									pCollection.pushADConfig(pname, pratio);
									allAd.pushADConfig(pname, pratio);
									// These writes happen inside the loop, so pairs stored before
									// a later parse error stay in ShareManager.
									updateADKeyValue(pObject.getJSONArray("configuration"));
								}
								// A scene is added only after all its platforms parse; a
								// JSONException leaves earlier scenes in _ads but still reports
								// failure.
								_ads.add(pCollection);
							}

							allAd.initAd();
							listener.onSuccessful();
							return;
						}
						catch (JSONException e1)
						{
							Log.e("CymeZoEvent", "广告联盟_开屏广告始化失败，原因：格式错误");
						}
						listener.onFailure();
						return;
					}
					else
					{
						Log.e("CymeZoEvent", "广告联盟_广告联盟初始化失败，原因：格式错误");
						listener.onFailure();
						return;
					}
				}
			});
		}
	}

	private static ArrayList<ADCollection> _ads;

	/**
	 * Returns the first exact sceneKey match, or else the last "default" scene in the list, or
	 * else an empty ADCollection, and never null. For example, with scenes [default, BannerAd],
	 * "BannerAd" yields its own collection while "VideoAd" yields the default one.
	 */
	public static ADCollection getSceneAdCollection(String sceneKey)
	{
		if (sceneKey == null || _ads == null)
		{
			return new ADCollection();
		}

		ADCollection returnAd = null;
		for (int i = 0; i < _ads.size(); i++)
		{
			if (sceneKey.equals(_ads.get(i).getSceneKey()))
			{
				returnAd = _ads.get(i);
				break;
			}
			else if ("default".equals(_ads.get(i).getSceneKey()))
			{
				returnAd = _ads.get(i);
			}
			Log.i("CymeZo", "Cheak:" + _ads.get(i).getSceneKey());

		}

		if (returnAd == null)
		{
			Log.i("CymeZo", sceneKey + "不存在默认值，则自动创建新的ADCollection");
			returnAd = new ADCollection();
		}
		return returnAd;
	}

	private static void updateADKeyValue(JSONArray parray)
	{
		// A malformed entry is printed and skipped; the remaining pairs are still stored.
		int leng = parray.length();
		for (int i = 0; i < leng; i++)
		{

			try
			{
				JSONObject pObject = parray.getJSONObject(i);
				ShareManager.updateKey(pObject.getString("key"), pObject.getString("value"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
