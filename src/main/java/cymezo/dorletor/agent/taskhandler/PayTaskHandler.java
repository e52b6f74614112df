/*
 * Keeps one payment front-end that sets up the PayManager channel list and runs pay and query
 * requests on a Handler thread. Call init first, then initPay, because init creates the Handler
 * and initPay sets the listener and the channel list. initPay prefers a "pay_use" JSON array from
 * the online parameters over the list it is given. pay and query resolve a channel alias and send
 * the request to the matching Pay. Channel results come back through the inner listener, which
 * passes them to the caller's OnPayListener.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.VirtualFunc;
import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.PayActivityExtraFeatures;
import cymezo.dorletor.pay.PayExtraFeatures;
import cymezo.dorletor.pay.PayFormatted;
import cymezo.dorletor.pay.factory.PayClassMapControler;
import cymezo.dorletor.pay.manager.PayManager;
import cymezo.dorletor.vector.ActivityLifeCycle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTaskHandler implements ActivityLifeCycle {

	/**
	 * 支付类单例
	 */
	private static PayTaskHandler mSinglePayTask;

	/**
	 * 用于投递支付、查询任务的Handler
	 */
	private static Handler _handler;

	/**
	 * 上下文环境，用于支付回调后显示消息
	 */
	private Context mContext;

	/**
	 * 支付回调接口
	 */
	private OnPayListener mPayListener;

	/**
	 * 初始化支付组合
	 */
	private String[] _payUse;

	/**
	 * 支付结果回调，转发给外部监听
	 */
	private OnPayListener listener = new OnPayListener() {

		// A restore result is passed to the caller as onPostPay, so the caller sees one callback
		// for both kinds of result.
		@Override
		public void onPostQuery(boolean isSuccess, int id) {
			Log.i("CymeZo", "恢复购买：" + isSuccess + "," + id);
			mPayListener.onPostPay(isSuccess, id);
		}

		@Override
		public void onPostPay(boolean isSuccess, int id) {
			Log.i("CymeZo", "购买情况：" + isSuccess + "," + id);
			mPayListener.onPostPay(isSuccess, id);
		}

	};

	/**
	 * 初始化单例
	 *
	 * @param context
	 * @return
	 */
	public static PayTaskHandler init(Context context) {
		// A later call returns the existing instance and ignores its context. The Handler is bound
		// to the Looper of the thread making the first call, and every pay and query runs there.
		if (mSinglePayTask == null) {
			mSinglePayTask = new PayTaskHandler(context);
			// 製造一個handler
			_handler = new Handler();
		}
		return mSinglePayTask;
	}

	/**
	 * 获取实例化对象
	 *
	 * @return
	 */
	public static PayTaskHandler getInstance() {
		return mSinglePayTask;
	}

	/**
	 * 有参的私有构造函数
	 *
	 * @param context
	 */
	private PayTaskHandler(Context context) {
		mContext = context;
	}

	/**
	 * 初始化支付，使用默认设置顺序的支付
	 *
	 * @param pListener
	 */
	public void initPay(OnPayListener pListener) {
		if (mContext == null) {
			Log.i("CymeZo", "支付初始化失败，Context无效");
			return;
		}
		// With no explicit list, every platform name PayClassMapControler knows is used.
		String[] pPayList = PayClassMapControler.getSDKPlatformNames();
		initPay(pListener, pPayList);
	}

	/**
	 * 初始化支付
	 *
	 * @param pListener
	 * @param pPayList
	 */
	public void initPay(OnPayListener pListener, String[] pPayList) {
		Log.i("CymeZo", "支付初始化开始");
		mPayListener = pListener;
		_payUse = pPayList;
		// 从在线参数或SharePreference获取数据
		String pShareData = OnlineTaskHandler.getOnlineString("pay_use");
		if (pShareData != null) {
			try {
				JSONArray pArray = new JSONArray(pShareData);
				String[] pPay = new String[pArray.length()];
				for (int i = 0; i < pPay.length; i++) {
					pPay[i] = pArray.getString(i);
				}
				_payUse = pPay;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 从在线参数内获取配置
		if (OnlineTaskHandler.getOnlineData() != null) {
			String pPayConfig = Utils.getJSONStringConfig(OnlineTaskHandler.getOnlineData(), "pay_use");
			try {
				JSONArray pArray = new JSONArray(pPayConfig);
				String[] pPay = new String[pArray.length()];
				for (int i = 0; i < pPay.length; i++) {
					pPay[i] = pArray.getString(i);
				}
				Log.i("CymeZo", "初始化在线支付组合");
				doInit(pPay);
			} catch (JSONException e) {
				doInit(_payUse);
				Log.e("CymeZo", "在线支付组合参数不正确，将初始化默认支付组合");
			}
		} else {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化默认支付组合");
			}
			doInit(_payUse);
		}
	}

	/**
	 * 初始化管理类，管理的真正执行者
	 *
	 * @param pList
	 */
	private void doInit(String[] pList) {
		PayManager.getInstance().init(mContext, pList, listener);
	}

	/**
	 * Tries channels in PayManager order. The first one whose login returns true wins, and a null
	 * result counts as failure.
	 */
	public Boolean login() {
		int length = PayManager.getInstance().getPayCount();
		for (int i = 0; i < length; i++) {
			Pay pPay = PayManager.getInstance().getPayAtIndex(i);
			if (pPay != null && pPay instanceof PayExtraFeatures) {
				Boolean pBool = ((PayExtraFeatures) pPay).login();
				if (pBool != null && pBool) {
					return true;
				}
			}
		}
		return false;
	}

	public Boolean login(String pPayName) {
		Pay pPay = PayManager.getInstance().getPayAtName(pPayName);
		if (pPay != null && pPay instanceof PayExtraFeatures) {
			Boolean pBool = ((PayExtraFeatures) pPay).login();
			if (pBool != null && pBool) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 支付
	 *
	 * @param pay
	 */
	public void pay(final int pay) {
		pay(pay, "default");
	}

	/**
	 * 查询
	 *
	 * @param pay
	 */
	public void query(final int pay) {
		query(pay, "default");
	}

	/**
	 * 支付, 查询
	 *
	 * @param pay
	 */
	public void query(final int pay, final String pPayChannel) {
		Runnable pRun = new Runnable() {
			@Override
			public void run() {
				System.out.println("购买id = " + pay);
				// Turns a channel alias such as "default" into a channel name before the lookup.
				String payName = PayManager.getInstance().getPayChannelString(pPayChannel);
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("CymeZo", "支付渠道" + payName);
				}
				Pay pPay = PayManager.getInstance().getPayAtName(payName);
				if (pPay != null) {
					pPay.query(pay);
				} else {
					Utils.showToast(mContext, "抱歉，暂时不支持支付");
					Log.i("CymeZoEvent", "支付_无可用支付渠道");
					if (mPayListener != null) {
						// 404 is the id reported when no channel matches.
						mPayListener.onPostQuery(false, 404);
					}
				}
			}
		};
		_handler.post(pRun);
	}

	public void pay(final int pay, final String pPayChannel) {
		Runnable pRun = new Runnable() {
			@Override
			public void run() {
				Log.i("CymeZo", "购买id = " + pay);
				String payName = PayManager.getInstance().getPayChannelString(pPayChannel);
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("CymeZo", "支付渠道" + payName);
				}
				Pay pPay = PayManager.getInstance().getPayAtName(payName);
				if (pPay != null) {
					pPay.pay(pay);
					// 统计数据
					RUtils.udPlusStatistical("请求支付", "计费编码:" + pay, "支付渠道:" + payName);
				} else {
					Utils.showToast(mContext, "抱歉，暂时不支持支付");
					Log.i("CymeZoEvent", "支付_无可用支付渠道");
					if (mPayListener != null) {
						mPayListener.onPostPay(false, 404);
					}
				}
			}
		};
		_handler.post(pRun);
	}

	/**
	 * 获取付费点的值
	 *
	 * @param pPayChannel
	 * @param id
	 * @return
	 */
	public String getPayAmount(int id, String pPayChannel) {
		String payName = PayManager.getInstance().getPayChannelString(pPayChannel);
		Pay pPay = PayManager.getInstance().getPayAtName(payName);
		// Returns null when the channel is missing or cannot format amounts, because instanceof is
		// false for null.
		if (pPay instanceof PayFormatted) {
			return ((PayFormatted) pPay).getPayAmount(id);
		}
		return null;
	}

	public String getPayAmount(int id) {
		return getPayAmount(id, "default");
	}

	@Override
	public void resume() {
		PayManager.getInstance().resume();
	}

	@Override
	public void pause() {
		PayManager.getInstance().pause();
	}

	@Override
	public void tickling(Object... ret) {

	}

	/**
	 * The game's JSON task: func is the method of this handler, param its arguments.
	 */
	public void execPayTask(String func, JSONObject param) {
		Utils.execFunc(this, func, param);
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		PayManager.getInstance().destroy();
		// The next init builds a new instance and a new Handler.
		mSinglePayTask = null;
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		// Only the "default" channel receives activity results.
		String payName = PayManager.getInstance().getPayChannelString("default");
		Pay pPay = PayManager.getInstance().getPayAtName(payName);
		if (pPay instanceof PayActivityExtraFeatures) {
			((PayActivityExtraFeatures) pPay).result(requestCode, resultCode, data);
		}
	}

	/**
	 * Static so that OnlineTaskHandler can apply the pay_use_priority parameter while saving it.
	 */
	public static void setMobilePriority(int proiority) {
		PayManager.getInstance().setMobilePriority(proiority);
	}

	public String getPayChannelString(String pChannel) {
		return PayManager.getInstance().getPayChannelString(pChannel);
	}

	public VirtualFunc getVirtualFuncSDK(String sdkName) {
		Pay pay = PayManager.getInstance().getPayAtName(sdkName);

		// A channel that is found but does not implement VirtualFunc makes this cast throw
		// ClassCastException.
		return pay == null ? null : ((VirtualFunc) pay);
	}
}
