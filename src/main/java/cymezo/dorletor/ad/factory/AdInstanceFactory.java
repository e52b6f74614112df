/*
 * Creates ad objects by reflection from class names, so networks whose classes are absent from the
 * app are skipped at run time. Init ads use a no-argument constructor and have onInit called here.
 * Interstitials and videos use the (Context, AdListener) constructor, whose Ad base runs onInit
 * itself. The methods that can return null log a missing class at info level ("ad does not exist")
 * and any other failure at error level ("ad creation failed"), then return null.
 */
package cymezo.dorletor.ad.factory;

import android.content.Context;
import android.util.Log;

import cymezo.dorletor.ad.Ad;
import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.InitAd;
import cymezo.dorletor.ad.StartFullAd;
import cymezo.dorletor.ad.VideoAd;

/**
 * Makes the ads of the networks by their class names; a network not in the app gives null.
 */
public class AdInstanceFactory {

	public static InitAd newInitAdInstance(String className) {
		if (className == null || className.equals("")) {
			return null;
		}
		try {
			InitAd ad = (InitAd) Class.forName(className).getConstructor().newInstance();
			// The ad is built without arguments, so this factory starts it before handing it out.
			ad.onInit();
			return ad;
		} catch (ClassNotFoundException e) {
			Log.i("CymeZo", "广告不存在：" + className);
		} catch (Exception e) {
			Log.e("CymeZo", "广告创建失败：" + className, e);
		}
		return null;
	}

	public static VideoAd newVideoAdInstance(Context context, String className, AdListener listener) {
		return newInstance(VideoAd.class, context, className, listener);
	}

	public static Ad newAdInstance(Context context, String className, AdListener listener) {
		return newInstance(Ad.class, context, className, listener);
	}

	private static <T> T newInstance(Class<T> type, Context context, String className, AdListener listener) {
		if (className == null || className.equals("")) {
			return null;
		}
		try {
			// type.cast throws ClassCastException when the class is not the requested type; the
			// second catch logs that as a failure and the method returns null.
			return type.cast(Class.forName(className).getConstructor(Context.class, AdListener.class)
					.newInstance(context, listener));
		} catch (ClassNotFoundException e) {
			Log.i("CymeZo", "广告不存在：" + className);
		} catch (Exception e) {
			Log.e("CymeZo", "广告创建失败：" + className, e);
		}
		return null;
	}

	/**
	 * Never null: a class that can't be made throws.
	 */
	public static StartFullAd newStartFullAdInstance(String className) throws ClassNotFoundException {
		try {
			return (StartFullAd) Class.forName(className).getConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new ClassNotFoundException(className, e);
		}
	}
}
