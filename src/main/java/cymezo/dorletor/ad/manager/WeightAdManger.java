/*
 * Keeps one ad per configured network in two parallel lists, ads and their weights, added in pairs
 * so index i names the same network in both. init fills them once from a JSON config. show picks a
 * network at random in proportion to its weight, falls back to the others in list order when that
 * ad fails to display, and records the one shown in currentAdName. Subclasses such as
 * BannerAdManager reuse the picking by overriding getClassName.
 */
package cymezo.dorletor.ad.manager;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import cymezo.dorletor.ad.Ad;
import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.entity.AdWeight;
import cymezo.dorletor.ad.factory.AdClassMapControler;
import cymezo.dorletor.ad.factory.AdInstanceFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告权重控制
 */
public class WeightAdManger extends AdManager {

	private static final WeightAdManger mManager = new WeightAdManger();
	private ArrayList<AdWeight> mAdWeightDataList = new ArrayList<AdWeight>();
	private ArrayList<Ad> mAdList = new ArrayList<Ad>();
	private Random mRandom = new Random(System.currentTimeMillis());

	public static WeightAdManger getInstance() {
		return mManager;
	}

	protected WeightAdManger() {
	}

	/**
	 * The class of the network's ad, from kengad.config.
	 */
	protected String getClassName(String adName) {
		return AdClassMapControler.getAdFullClassName(adName);
	}

	/**
	 * Makes the ad of each network of the config [{"name":...,"weight":...}] whose class is in
	 * the app; runs once.
	 */
	public void init(Context context, String adConfig, AdListener adListener) {
		if (mIsInitialized) {
			Log.i("CymeZo", "广告已初始化");
			return;
		}
		try {
			JSONArray adList = new JSONArray(adConfig);
			for (int i = 0; i < adList.length(); i++) {
				JSONObject item = adList.getJSONObject(i);
				String adName = item.getString("name");
				int weight = item.getInt("weight");
				// Entries with a weight of 0 or less, or whose class can't be made, are dropped,
				// so every kept weight is positive.
				Ad ad = weight > 0 ? AdInstanceFactory.newAdInstance(context,
						getClassName(adName), adListener) : null;
				if (ad != null) {
					ad.adName = adName;
					mAdList.add(ad);
					mAdWeightDataList.add(new AdWeight(adName, weight));
				}
			}
			// If no ad was made, the flag stays false and a later init runs again. A malformed
			// entry ends the loop, and the ads made before it stay in the lists.
			mIsInitialized = !mAdList.isEmpty();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows an ad picked by weight among the networks not ignored; when it fails the others are
	 * tried in turn.
	 */
	public void show(String[] ignore) {
		List<String> ignored = ignore == null ? new ArrayList<String>() : Arrays.asList(ignore);
		int sumWeight = 0;
		for (AdWeight adWeight : mAdWeightDataList) {
			if (!ignored.contains(adWeight.getAdName())) {
				sumWeight += adWeight.getWeight();
			}
		}
		currentAdName = "unknown";
		if (sumWeight == 0) {
			Log.i("CymeZo", "无可用广告");
			return;
		}
		// Example with weights A=3, B=1, C=2 and none ignored: the sum is 6, rand 0–2 picks A, 3
		// picks B and 4–5 picks C. For rand 3, A leaves 0 (not below zero) and B takes it to -1,
		// so first is 1.
		int rand = mRandom.nextInt(sumWeight);
		int first = 0;
		for (int i = 0; i < mAdWeightDataList.size(); i++) {
			if (!ignored.contains(mAdWeightDataList.get(i).getAdName())) {
				rand -= mAdWeightDataList.get(i).getWeight();
				if (rand < 0) {
					first = i;
					break;
				}
			}
		}
		// first indexes the weight list but is used on mAdList, which works because both lists
		// grew in pairs. If every ad fails to show, currentAdName stays "unknown".
		for (int k = 0; k < mAdList.size(); k++) {
			Ad ad = mAdList.get((first + k) % mAdList.size());
			if (!ignored.contains(ad.adName) && ad.show()) {
				currentAdName = ad.adName;
				Log.i("CymeZoEvent", "广告_展示" + ad.adName + "广告");
				return;
			}
		}
	}

	public Ad getAdAtName(String adName) {
		for (Ad ad : mAdList) {
			// With duplicate names the first ad in the list wins; no match returns null.
			if (ad.adName.equals(adName)) {
				return ad;
			}
		}
		return null;
	}

	public void destroy() {
		for (Ad ad : mAdList) {
			ad.destroy();
		}
		mAdList.clear();
		mAdWeightDataList.clear();
		// Clearing the flag lets init build the lists again.
		mIsInitialized = false;
	}
}
