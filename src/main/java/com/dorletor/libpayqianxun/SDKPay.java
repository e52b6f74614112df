package com.dorletor.libpayqianxun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bravovio.web.ResponseCallback;
import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.SysatoUtils;
import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.modules.ApiPaymentProducts;

import java.util.HashMap;
import java.util.Map;

import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.PayActivityExtraFeatures;
import cymezo.dorletor.pay.PayCodeManager;
import cymezo.dorletor.pay.PayExtraFeatures;
import cymezo.dorletor.pay.PayFormatted;
import cymezo.dorletor.vector.ActivityLifeCycle;

/**
 * Adapts the Sysato SDK to the Pay interface, forwarding activity lifecycle calls to it; the
 * SDK's login screen is its login, and the SDK's item prices its pay amounts.
 */
public class SDKPay extends Pay
		implements ActivityLifeCycle, PayExtraFeatures, PayFormatted, PayActivityExtraFeatures {

	private Boolean isInit;
	/** The SDK's item prices by pay item id, once the item list has come. */
	private Map<String, String> mPrices;

	public SDKPay(Context context, OnPayListener listener) {
		super(context, listener);
	}

	@Override
	protected void onInit() {
		Log.i("CymeZo", "千寻SDK");
		// Lifecycle forwarding stays off until login succeeds or fails, since the SDK is started
		// only inside the delayed task.
		isInit = false;
		// Log in after a short delay so the activity is ready
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Log.i("CymeZo", "千寻登陆");
				SysatoUtils.fastLogin((Activity) mContext,
						new OnLoginListener() {

							@Override
							public void onLoginSuccess(String account,
									long userId, String token) {
								Log.i("CymeZo", "登录成功2:" + account + "_"
										+ userId + "_" + token);
								SysatoUtils.showFloatWindow((Activity)mContext);
								isInit=true;
							}

							@Override
							public void onLoginFailed(String msg) {
								Log.i("CymeZo", "登录失败" + msg);
								isInit=true;
							}
						});
				// onCreate, onStart and onResume are replayed here because the activity has already
				// passed those stages when this runs.
				SysatoUtils.onCreate((Activity) mContext);
				SysatoUtils.onStart((Activity) mContext);
				SysatoUtils.onResume((Activity) mContext);
				GameCenterApi.getPaymentProducts(new ResponseCallback() {
					@Override
					public void onResponse(int code, Bundle extra, Object result) {
						if (result instanceof ApiPaymentProducts && ((ApiPaymentProducts) result).data != null) {
							Map<String, String> prices = new HashMap<String, String>();
							for (ApiPaymentProducts.ProductItem item : ((ApiPaymentProducts) result).data) {
								prices.put(String.valueOf(item.id), item.productPrice);
							}
							mPrices = prices;
						}
					}
				});
			}
		}, 1200L);
	}

	/**
	 * Opens the SDK's login screen; a login shows the float window.
	 */
	@Override
	public Boolean login() {
		SysatoUtils.login((Activity) mContext, new OnLoginListener() {
			@Override
			public void onLoginSuccess(String account, long userId, String token) {
				Log.i("CymeZo", "登录成功:" + account);
				SysatoUtils.showFloatWindow((Activity) mContext);
			}

			@Override
			public void onLoginFailed(String msg) {
				Log.i("CymeZo", "登录失败" + msg);
			}
		});
		return true;
	}

	/**
	 * The SDK has no exit screen of its own.
	 */
	@Override
	public Boolean exit() {
		return false;
	}

	/**
	 * The SDK has no more-games page.
	 */
	@Override
	public Boolean openMoreGame() {
		return false;
	}

	/**
	 * The SDK's price of the item the id pays for; null until the item list has come.
	 */
	@Override
	public String getPayAmount(int id) {
		String payid = PayCodeManager.getStringPayCode("SysaTo", id);
		return mPrices == null || payid == null ? null : mPrices.get(payid);
	}

	@Override
	public int getPayChannel() {
		return 0;
	}

	@Override
	public void pay(final int id) {
		// The stored pay code must parse as an integer, or Integer.valueOf throws before the SDK
		// is called.
		String payid=PayCodeManager.getStringPayCode("SysaTo", id);
		SysatoUtils.pay((Activity) mContext, Integer.valueOf(payid), "null",
				new com.sysato.game.sdk.OnPayListener() {
					@Override
					public void onPaySuccess(int code, String msg) {
						Log.i("CymeZo","onPaySuccess");
						mOnPayListener.onPostPay(true, id);
					}

					@Override
					public void onPayPending(int code, String msg) {
						// A pending result does not notify the listener; only success or failure
						// reports back, with the caller's id.
						Log.i("CymeZo","onPayPending");
					}

					@Override
					public void onPayFailed(int code, String msg, String ext) {
						Log.i("CymeZo","onPayFailed："+code+"_"+msg+"_"+ext);
						mOnPayListener.onPostPay(false, id);
					}
				});
	}

	@Override
	public void query(int id) {
		
	}

	@Override
	public void destroy() {
		// isInit is set only after the login callback fires, so calling destroy before onInit has
		// run would unbox a null Boolean and throw.
		if(isInit){
			SysatoUtils.onStop((Activity) mContext);
			SysatoUtils.onDestroy((Activity) mContext);
			SysatoUtils.dismissFloatWindow(mContext);
			Log.i("CymeZo", "destroy.isInit="+isInit);
		}
	}

	@Override
	public void resume() {
		if(isInit){
			SysatoUtils.onResume((Activity) mContext);
		}
	}

	@Override
	public void pause() {
		Log.i("CymeZo", "pause.isInit="+isInit);
		if(isInit){
			SysatoUtils.onPause((Activity) mContext);
		}
	}

	@Override
	public void activityResult(int req, int res, Intent data) {
	}

	@Override
	public void result(int requestCode, int resultCode, Intent data) {
		activityResult(requestCode, resultCode, data);
	}

	@Override
	public void tickling(Object... params) {
	}

}
