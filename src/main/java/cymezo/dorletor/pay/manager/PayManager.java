package cymezo.dorletor.pay.manager;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.factory.PayClassMapControler;
import cymezo.dorletor.vector.ActivityLifeCycle;

/**
 * The loaded pay plugins, by name, in the order they were asked for.
 */
public final class PayManager {

	private static final PayManager mPayManager = new PayManager();
	private Map<String, Pay> mPays = new LinkedHashMap<String, Pay>();
	/**
	 * Stays -1 until setMobilePriority, so "default" picks the first plugin unless one reports
	 * channel -1.
	 */
	private int mMobilePriority = -1;

	public static PayManager getInstance() {
		return mPayManager;
	}

	private PayManager() {
	}

	/**
	 * Loads the plugin of each name; a name whose class is not in the app is skipped.
	 */
	public void init(Context context, String[] payNames, OnPayListener listener) {
		// Plugins from an earlier init are dropped from the map here.
		mPays.clear();
		for (String name : payNames) {
			String className = PayClassMapControler.getPayFullClassName(name);
			if (className == null || className.equals("")) {
				continue;
			}
			try {
				// Each plugin needs a public (Context, OnPayListener) constructor, and its onInit
				// runs inside newInstance.
				Pay pay = (Pay) Class.forName(className).getConstructor(Context.class, OnPayListener.class)
						.newInstance(context, listener);
				mPays.put(name, pay);
				Log.i("CymeZo", "支付加载：" + name);
			} catch (ClassNotFoundException e) {
				Log.i("CymeZo", "支付不存在：" + className);
			} catch (Exception e) {
				Log.e("CymeZo", "支付加载失败：" + className, e);
			}
		}
	}

	public int getPayCount() {
		return mPays.size();
	}

	public Pay getPayAtIndex(int index) {
		// Copies the values on every call; a negative index throws.
		return index < mPays.size() ? new ArrayList<Pay>(mPays.values()).get(index) : null;
	}

	public Pay getPayAtName(String name) {
		return name == null ? null : mPays.get(name);
	}

	/**
	 * The loaded plugin that pays for the channel: for "default" the one of the mobile priority,
	 * else the first; null when none is loaded.
	 */
	public String getPayChannelString(String channel) {
		if (!"default".equals(channel)) {
			return mPays.containsKey(channel) ? channel : null;
		}
		for (Map.Entry<String, Pay> entry : mPays.entrySet()) {
			// The first plugin in load order whose getPayChannel equals the priority wins.
			if (entry.getValue().getPayChannel() == mMobilePriority) {
				return entry.getKey();
			}
		}
		return mPays.isEmpty() ? null : mPays.keySet().iterator().next();
	}

	public void setMobilePriority(int priority) {
		mMobilePriority = priority;
	}

	public void resume() {
		for (Pay pay : mPays.values()) {
			if (pay instanceof ActivityLifeCycle) {
				((ActivityLifeCycle) pay).resume();
			}
		}
	}

	public void pause() {
		for (Pay pay : mPays.values()) {
			if (pay instanceof ActivityLifeCycle) {
				((ActivityLifeCycle) pay).pause();
			}
		}
	}

	public void destroy() {
		for (Pay pay : mPays.values()) {
			pay.destroy();
		}
		// Cleared after destroy, so later resume, pause and lookups find no plugins.
		mPays.clear();
	}
}
