/*
 * Picks and shows one video ad by weighted random choice through a single shared instance. init
 * parses a JSON array of name and weight pairs, looks up each video class through
 * AdClassMapControler, which must already be initialized, and creates it with AdInstanceFactory.
 * mAdList and mAdWeightDataList grow together, so one index names the same ad in both. show draws
 * a number below the total weight, walks the running sums to the hit and, if that ad fails, tries
 * the others in turn, then records the shown index and name.
 */
package cymezo.dorletor.ad.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.VideoAd;
import cymezo.dorletor.ad.entity.AdWeight;
import cymezo.dorletor.ad.factory.AdClassMapControler;
import cymezo.dorletor.ad.factory.AdInstanceFactory;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.service.VideoAdService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频广告权重控制
 */
public final class VideoAdManager extends AdManager {
	private Context mContext;
	
	//广告与权重的一一对应的集合
	private ArrayList<AdWeight> mAdWeightDataList = new ArrayList<AdWeight>();
	//所有视频广告对象集合
	private ArrayList<VideoAd> mAdList = new ArrayList<VideoAd>();
	/**
	 * Seeded from the clock, so each run gives a different sequence of draws.
	 */
	private Random mRandom = new Random(System.currentTimeMillis());
	private int mSumWeight;//总权重
	/**
	 * -1 means the last show call showed no ad.
	 */
	private int mCurrIndex;//当前显示广告的对象在集合中的下标
	private static final VideoAdManager mVideoManager = new VideoAdManager();

	public static VideoAdManager getInstance() {
		return mVideoManager;
	}

	private VideoAdManager() {
		mIsInitialized = false;
		mSumWeight = 0;
		mCurrIndex = -1;
	}

	
	public void init(Context context, String adConfig, AdListener adListener) {
		// A second call only logs; the first configuration stays in use.
		if (mIsInitialized) {
			Log.i("CymeZo", "视频广告已初始化");
		}else{
			Log.i("CymeZo", "视频广告开始初始化");
			mContext = context;
			try {
				JSONArray adList = new JSONArray(adConfig);//拿到广告数据
				for(int i=0; i<adList.length(); i++) {
					JSONObject item = adList.getJSONObject(i);
					String adName = item.getString("name");
					int weight = item.getInt("weight");
					String fullClassName = AdClassMapControler.getVideoClassName(adName);
					Log.i("CymeZo", "Video init: "+adName);
					// Entries with no mapped video class, a weight of zero or less, or a null
					// instance are skipped and add nothing to the total weight.
					if(!TextUtils.isEmpty(fullClassName) && weight > 0) {
						//初始化视频广告中各种具体的广告
						VideoAd ad = AdInstanceFactory.newVideoAdInstance(mContext, fullClassName, adListener);
						if(ad != null) {
							mAdList.add(ad);
							ad.adName=adName;
							mSumWeight += weight;
							mAdWeightDataList.add(new AdWeight(adName, weight));
							Log.i("CymeZo", "add weight VideoAd instance: "+fullClassName);
						}
					}
				}

				//错误处理
				if(mAdList.size() != 0) {
					mIsInitialized = true;
				}else{
					adListener.onError("CymeZo 视频广告初始化失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				adListener.onError("CymeZo 视频广告初始化失败");
			}
		}
	}

	/**
	 * 视频广告读取进行权重的展示
	 */
	public void show() {
		if (mSumWeight > 0) {
			int curSumWeight=0;
			// rand lies from 0 to mSumWeight-1, so it always falls inside exactly one ad's range.
			int rand = mRandom.nextInt(mSumWeight);
			int size=mAdWeightDataList.size();

			Log.i("CymeZo", "rand num: " + rand);//输出rand
			mCurrIndex = -1;//初始化约定中的当前视频索引
			boolean isShow = false;//展示视频的状态，默认未展示
			for (int i = 0; i < size; i++) {//遍历集合查找命中权重项
				AdWeight adWeight = mAdWeightDataList.get(i);//拿到广告与权重的对象信息
				// Example: weights A=3 and B=1 give a total of 4; rand 0 to 2 hits A when the
				// running sum reaches 3, while rand 3 passes A and hits B when the sum reaches 4.
				if (rand>=curSumWeight) {
					curSumWeight+=adWeight.getWeight();
					//权重的循环命中
					if(rand<curSumWeight) {//命中
						Log.i("CymeZoEvent", "视频广告_展示视频" + adWeight.getAdName() + "广告");
						isShow=mAdList.get(i).show();
						//命中的广告展示失败时的处理
						if(!isShow){
							int j=(i+1)%size;//得到下标
							isShow = mAdList.get(j).show();//拿到状态，
							//依次尝试后续广告，直至展示成功或下标回到i
							for (; j != i && !isShow; j = (j + 1) % size, isShow = mAdList.get(j).show()) {
							}
							// When every ad fails, j ends equal to i and mCurrIndex stays -1; when the
							// chosen ad shows on its second try, j is i again.
							if (isShow) {//展示成功时，j为展示的广告下标，更改当前展示索引，否则不更改
								mCurrIndex = j;
							}
							if(!isShow){//如果状态为false时
								VideoAdService.onError();//外部服务接口
							}
						}else{
							mCurrIndex=i;
						}

						// Statistics are sent only when some ad actually showed.
						if(mCurrIndex!=-1) {
							RUtils.udPlusStatistical("视频广告展示",
									"广告渠道:"
											+ mAdWeightDataList.get(mCurrIndex)
													.getAdName());
						}
						break;
					}
				}
			}
			// currentAdName becomes "unknown" when nothing showed.
			updateCurrentAdName();
		} else {//权重为0
			Log.i("CymeZo", "sum weight: 0");
			// With no ad added, show reports an error to the service straight away.
			VideoAdService.onError();
		}
	}

	public void setGravity(int pGravity,int pointy) {
	}
	public void updateCurrentAdName() {
		// Maps the current index to its ad name and otherwise falls back to the same "unknown"
		// default as the base class.
		if(mCurrIndex>=0 && mCurrIndex<mAdWeightDataList.size()) {
			currentAdName = mAdWeightDataList.get(mCurrIndex).getAdName();
		} else {
			currentAdName = "unknown";
		}
	}

	public void close() {
	}

	public void destroy() {
		// Destroys every created ad instance and marks the manager uninitialized, so a later init
		// call runs again.
		for (VideoAd ad : mAdList) {
			ad.destroy();
		}
		mAdList.clear();
		mIsInitialized = false;
	}
}
