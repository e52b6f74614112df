/*
 * Singleton front for interstitial, banner and video ads. init must run with a Context before
 * getInstance returns anything but null. It also creates the shared Handler that the show, close
 * and gravity calls post to, so those manager calls run on the thread that first called init.
 * initAD looks up per-scene weight collections from AdvertisingAllianceHandler and hands them as
 * JSON strings to WeightAdManger, BannerAdManager and VideoAdManager. destroy tears the managers
 * down and clears the singleton so a later init builds a fresh one.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cymezo.dorletor.ad.ADCollection;
import cymezo.dorletor.ad.Ad;
import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.AdRewarListener;
import cymezo.dorletor.ad.IntegralWall;
import cymezo.dorletor.ad.manager.BannerAdManager;
import cymezo.dorletor.ad.manager.IntegralWallManager;
import cymezo.dorletor.ad.manager.VideoAdManager;
import cymezo.dorletor.ad.manager.WeightAdManger;
import cymezo.dorletor.agent.activity.WebViewActivity;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.service.VideoAdService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTaskHandler
{
	public static AdTaskHandler init(Context context)
	{
		// A second init with another Context returns the existing instance and keeps the first
		// Context and Handler.
		if (mSingleAdTask == null)
		{
			mSingleAdTask = new AdTaskHandler(context);
			_handler = new Handler();
		}
		return mSingleAdTask;
	}

	public static AdTaskHandler getInstance()
	{
		return mSingleAdTask;
	}

	private static AdTaskHandler mSingleAdTask;
	private Context mContext;

	private AdTaskHandler(Context context)
	{

		mContext = context;
		mExchangeListener = new IntegralWall.OnExchangeListener()
		{

			@Override
			public void onExchange(int integral)
			{
				Log.i("CymeZo", "add integral success, integral: " + integral);
			}
		};
	}

	private IntegralWall.OnExchangeListener mExchangeListener;

	private AdListener mAdListener;
	private AdListener mBannerListener;

	// 初始化广告
	public void initAD(AdListener pListener)
	{
		ADCollection pCollection = new ADCollection("none");
		// Delegates to the three-argument form, which fetches its own scene collections from
		// AdvertisingAllianceHandler.
		initAD(pCollection, pCollection, pListener);
	}

	// 初始化广告
	public void initAD(ADCollection pInterstitialAd, ADCollection pBannerAd, AdListener pListener)
	{
		// Without a Context nothing is configured and the listener is not stored.
		if (mContext != null)
		{
			mAdListener = pListener;

			// Scene lookups fall back to a "default" scene or an empty ADCollection and never
			// return null; before AdvertisingAllianceHandler.init has parsed a response, all three
			// come back empty.
			ADCollection adCollection = AdvertisingAllianceHandler.getSceneAdCollection("InterstitialAd");
			ADCollection bannerAdCollection = AdvertisingAllianceHandler.getSceneAdCollection("BannerAd");
			ADCollection videoAdCollection = AdvertisingAllianceHandler.getSceneAdCollection("VideoAd");
			getInstance().initADConfig(adCollection.getJSONArray().toString(),
					bannerAdCollection.getJSONArray().toString(), videoAdCollection.getJSONArray().toString());
		}
	}

	private String ADConfig, BannerConfig;

	/**
	 * The interstitial and video managers share the listener that initAD stores just before
	 * calling this.
	 */
	private void initADConfig(String AdConfig, String bannerAdConfig, String videoAdConfig)
	{
		// 设置插屏
		WeightAdManger.getInstance().init(mContext, AdConfig, mAdListener);
		// 设置横幅
		BannerAdManager.getInstance().init(mContext, bannerAdConfig);
		// 设置视频
		VideoAdManager.getInstance().init(mContext, videoAdConfig, mAdListener);
	}

	// 显示插屏广告
	public void showInterstitial()
	{
		// Ads are withheld while isReview() is true unless the "ignoreAdReview" rule overrides it;
		// in that case only a debug log is written.
		if (OnlineTaskHandler.isReview() && !RuleHandler.getRule("ignoreAdReview"))
		{
			if (OnlineTaskHandler.isCanDebug())
			{
				Log.i("CymeZo", "not allow");
			}
		}
		else
		{
			if (!showWebAd())
			{
				if (OnlineTaskHandler.isCanDebug())
				{
					Log.i("CymeZo", "show ad");
				}

				// Posted to the Handler made in init, so the manager call runs on that Handler's
				// thread rather than the caller's.
				Runnable pRun = new Runnable()
				{

					@Override
					public void run()
					{
						WeightAdManger.getInstance().show(null);
					}
				};
				_handler.post(pRun);
			}
		}
	}

	/**
	 * Opens one of the stored web URLs in place of the interstitial with a chance of
	 * ad_web_show_probability percent, raised to 100 whenever the interstitial manager's state is
	 * not 1. For example, "30" with state 1 opens a random array entry on about 30 percent of
	 * calls. Returns false when either key is missing, the array is empty or the config does not
	 * parse.
	 */
	public Boolean showWebAd()
	{
		Boolean result = false;
		String webConfig = ShareManager.getString("ad_web_config");
		String showNum = ShareManager.getString("ad_web_show_probability");
		if (webConfig != null && showNum != null)
		{
			try
			{
				JSONArray pArray = new JSONArray(webConfig);
				int num;
				// A non-numeric probability string raises NumberFormatException here, which
				// propagates to the caller.
				num = Integer.valueOf(showNum);
				if (WeightAdManger.getInstance().getState() != 1)
				{
					num = 100;
				}
				if (num > Math.random() * 100 && pArray.length() > 0)
				{
					int index = (int) (Math.random() * pArray.length());
					WebViewActivity.openWebView(mContext, pArray.getString(index));
					result = true;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	// 显示插屏广告
	public void showInterstitial(final String[] ignore)
	{
		// Same gate and web fallback as showInterstitial(), but ignore is passed on to
		// WeightAdManger.show; it is final so the posted Runnable can capture it.
		if (OnlineTaskHandler.isReview() && !RuleHandler.getRule("ignoreAdReview"))
		{
			if (OnlineTaskHandler.isCanDebug())
			{
				Log.i("CymeZo", "not allow");
			}
		}
		else
		{
			if (!showWebAd())
			{
				if (OnlineTaskHandler.isCanDebug())
				{
					Log.i("CymeZo", "show ad");
				}

				Runnable pRun = new Runnable()
				{

					@Override
					public void run()
					{
						WeightAdManger.getInstance().show(ignore);
					}
				};
				_handler.post(pRun);
			}
		}
	}

	private static Handler _handler;

	public void setAdRewardListener(AdRewarListener listener)
	{
		VideoAdService.setListener(listener);
	}

	// 显示横幅广告
	public void showBannerAd()
	{
		if (OnlineTaskHandler.isReview() && !RuleHandler.getRule("ignoreAdReview"))
		{
			if (OnlineTaskHandler.isCanDebug())
			{
				Log.i("CymeZo", "not banner allow");
			}
		}
		else
		{
			if (OnlineTaskHandler.isCanDebug())
			{
				Log.i("CymeZo", "show banner ad");
			}

			Runnable pRun = new Runnable()
			{

				@Override
				public void run()
				{
					BannerAdManager.getInstance().show();
				}
			};
			_handler.post(pRun);
		}
	}

	// 关闭横幅广告
	public void closeBannerAd()
	{
		// Closing has no isReview gate, so a banner can be closed in every mode.
		if (OnlineTaskHandler.isCanDebug())
			Log.i("CymeZoEvent", "横幅广告_关闭横幅广告");
		Runnable pRun = new Runnable()
		{

			@Override
			public void run()
			{
				BannerAdManager.getInstance().close();

			}
		};
		_handler.post(pRun);
	}

	// 设置横幅广告位置
	public void setBannerAdGravity(final int pGravity, final int pointy)
	{
		Runnable pRun = new Runnable()
		{

			@Override
			public void run()
			{
				BannerAdManager.getInstance().setGravity(pGravity, pointy);

			}
		};
		_handler.post(pRun);
	}

	public Ad getCurrentAd()
	{
		// Resolves the Ad object from the name WeightAdManger reports as current.
		String adName = WeightAdManger.getInstance().getCurrentAdName();
		return WeightAdManger.getInstance().getAdAtName(adName);
	}

	// 获取插屏广告状态
	public int getInterstitialState()
	{
		return WeightAdManger.getInstance().getState();
	}

	public int getBannerState()
	{
		return BannerAdManager.getInstance().getState();
	}

	/**
	 * The game's JSON task: func is the method of this handler, param its arguments.
	 */
	public void execAdTask(String func, JSONObject param)
	{
		// Dispatches by method name through Utils.execFunc, with this handler as the target.
		Utils.execFunc(this, func, param);
	}

	public void destroy()
	{
		IntegralWallManager.getInstance().destroy();
		WeightAdManger.getInstance().destroy();
		BannerAdManager.getInstance().destroy();
		// After this getInstance returns null until init runs again; the static Handler is kept.
		mSingleAdTask = null;
	}

	// 显示视频广告
	public void showVideoAd()
	{
		// Unlike interstitials and banners, video is shown directly, without the gate or a Handler
		// post.
		VideoAdManager.getInstance().show();
	}

	public void setVideoWindowEnble(Boolean enble)
	{
		VideoAdService.setEnble(enble);
	}

}
