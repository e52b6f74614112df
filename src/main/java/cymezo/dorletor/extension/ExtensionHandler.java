/*
 * Loads each listed module by name through its (Context) constructor, keyed by class name, and
 * forwards agent events to the modules by method name. Every call goes through call, which takes
 * the first public method with a matching name and argument count and turns any failure into null.
 * A share callback set before init reaches modules as they load; one set later reaches the modules
 * already loaded.
 */
package cymezo.dorletor.extension;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import cymezo.dorletor.share.ShareCallBack;

/**
 * The loaded extension modules (each made with its (Context) constructor), and the calls the
 * agent makes on them by method name; a module not in the app, or a method it lacks, is skipped.
 */
public class ExtensionHandler {

	/**
	 * Insertion order matters: callAll and exit visit modules in the order the class list gives
	 * them.
	 */
	private static Map<String, Object> mExtensions = new LinkedHashMap<String, Object>();
	private static ShareCallBack mShareCallBack;

	public static void init(Context context) {
		for (String className : ExtensionClassMapHandler.getExtendsFullClassNames()) {
			try {
				Object extension = Class.forName(className).getConstructor(Context.class).newInstance(context);
				mExtensions.put(className, extension);
				if (mShareCallBack != null) {
					call(extension, "setShareCallBack", mShareCallBack);
				}
			} catch (ClassNotFoundException e) {
				Log.i("CymeZo", "扩展不存在：" + className);
			} catch (Exception e) {
				Log.e("CymeZo", "扩展加载失败：" + className, e);
			}
		}
	}

	public static void resume() {
		callAll("resume");
	}

	public static void pause() {
		callAll("pause");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		callAll("onActivityResult", requestCode, resultCode, data);
	}

	public static void destroy() {
		callAll("destroy");
		// After destroy the map is empty, so later calls reach no module until init runs again.
		mExtensions.clear();
	}

	/**
	 * @return whether an extension handled the exit
	 */
	public static boolean exit() {
		for (Object extension : mExtensions.values()) {
			// The first module whose exit returns Boolean true stops the loop; a void or false
			// return counts as not handled.
			if (Boolean.TRUE.equals(call(extension, "exit"))) {
				return true;
			}
		}
		return false;
	}

	public static Object extension(String className, String method, Object... args) {
		Object extension = mExtensions.get(className);
		if (extension == null) {
			Log.i("CymeZo", "扩展未加载：" + className);
			return null;
		}
		return call(extension, method, args);
	}

	public static void setShareCallBack(ShareCallBack call) {
		mShareCallBack = call;
		callAll("setShareCallBack", call);
	}

	private static void callAll(String method, Object... args) {
		for (Object extension : mExtensions.values()) {
			call(extension, method, args);
		}
	}

	private static Object call(Object extension, String method, Object... args) {
		for (Method m : extension.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				try {
					return m.invoke(extension, args);
				} catch (Exception e) {
					Log.e("CymeZo", "扩展调用失败：" + method, e);
					return null;
				}
			}
		}
		return null;
	}
}
