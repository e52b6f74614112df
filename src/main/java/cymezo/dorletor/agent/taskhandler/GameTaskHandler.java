/*
 * Singleton entry point through which the game calls SDK functions. exit() tries handlers in
 * order: the Baidu module, the extension module, the default payment channel's own exit when it
 * offers one and the "isDisableThirdPartyExit" rule is off, then the SDK's exit ad if it has
 * loaded, and otherwise a press-twice-to-quit toast. The other methods route to payment channels,
 * activities, extension classes named by string, or shared settings. init must precede
 * getInstance, and destroy clears the instance so that the next init builds a new one.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.util.Log;

import cymezo.dorletor.agent.activity.ExitActivity;
import cymezo.dorletor.agent.activity.IpeakRecommendActivity;
import cymezo.dorletor.agent.other.BaiDuPropaganda;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.extension.ExtensionHandler;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.PayExtraFeatures;
import cymezo.dorletor.pay.manager.PayManager;
import cymezo.dorletor.share.ShareCallBack;

import org.json.JSONObject;

/**
 * 通用任务管理<br/>
 * 每个SDK接口调用请在此实现
 */
public final class GameTaskHandler {

	private static GameTaskHandler mSingleCommonTaskHalder = null;
	private Context mContext = null;
	/**
	 * Time in milliseconds of the last exit toast; it starts at 0, so the first press always shows
	 * the toast.
	 */
	private long mTime;

	/**
	 * 初始化公共任务管理
	 */
	public static GameTaskHandler init(Context context) {
		if (mSingleCommonTaskHalder == null) {
			mSingleCommonTaskHalder = new GameTaskHandler(context);
		}
		return mSingleCommonTaskHalder;
	}

	/**
	 * 调用获取GameTaskHandler实例
	 */
	public static GameTaskHandler getInstance() {
		return mSingleCommonTaskHalder;
	}

	/**
	 * 私有初始化
	 */
	private GameTaskHandler(Context context) {
		mContext = context;
	}

	/**
	 * 退出游戏
	 */
	public void exit() {
		exit("再轻轻按一次退出");
	}

	public void exit(String msg) {
		if (OnlineTaskHandler.isCanDebug()) {
			Log.i("CymeZo", "exit");
		}
		/** 第一道防线：百度 */
		if (!BaiDuPropaganda.getInstance().exit(mContext)) {
			/** 第二道防线：扩展模块 */
			if (!ExtensionHandler.exit()) {
				/** 第三道防线：第三方 */
				Pay pay = PayTaskHandler.getInstance() == null ? null
						: PayManager.getInstance().getPayAtName(
								PayManager.getInstance().getPayChannelString(
										"default"));
				Boolean dispose = false;
				if (pay instanceof PayExtraFeatures
						&& !RuleHandler.getRule("isDisableThirdPartyExit")) {
					PayExtraFeatures PayE = (PayExtraFeatures) pay;
					dispose = PayE.exit();
				}

				if (dispose) {
					Log.i("CymeZo", "第三方退出接口：" + pay);
				} else {
					Log.i("CymeZo", "退出接口不存在第三方可使用方法，或被禁用");
				}
				/** 第四道防线：我方 */
				if (!dispose) {
					// Requires ExitTaskHandler.init to have run, since getInstance returns null
					// before that.
					if (ExitTaskHandler.getInstance().isLoaded()) {
						ExitActivity.open(mContext);
					} else {
						long cTime = System.currentTimeMillis();
						// For example, with a toast at 10000 ms, a press at 12500 gives 2500 <
						// 3000 and closes the app, while a press at 14000 shows the toast again
						// and resets mTime.
						if (Math.abs(cTime - mTime) < 3 * 1000) {
							RUtils.close(mContext);
						} else {
							Utils.showLongToast(mContext, msg);
							mTime = cTime;
						}
					}
				}
			}
		}
	}

	/**
	 * 更多游戏
	 */
	public Boolean moreGame() {
		// The result is never changed, so the method always returns true.
		Boolean result = true;
		String using = PayManager.getInstance().getPayChannelString(
				"default");
		Pay pay = PayManager.getInstance().getPayAtName(using);
		// The channel's own more-games page is used when it reports success; otherwise, or when
		// the channel lacks the extra features, the in-house recommend screen opens. Both paths
		// record their source in statistics.
		if (pay instanceof PayExtraFeatures) {
			PayExtraFeatures PayE = ((PayExtraFeatures) pay);
			if (PayE.openMoreGame()) {
				RUtils.udPlusStatistical("更多游戏查看", "来源:" + using);
				Log.i("CymeZoEvent", "更多游戏_" + using + "更多游戏模块");
			} else {
				RUtils.udPlusStatistical("更多游戏查看", "来源:自家");
				Log.i("CymeZoEvent", "更多游戏_坑爹游戏更多游戏模块");
				IpeakRecommendActivity.open(mContext);
			}
		} else {
			RUtils.udPlusStatistical("更多游戏查看", "来源:自家");
			Log.i("CymeZoEvent", "更多游戏_坑爹游戏更多游戏模块");
			IpeakRecommendActivity.open(mContext);
		}
		return result;
	}

	/**
	 * 暂停游戏
	 */
	public void pause() {
		if (OnlineTaskHandler.isCanDebug()) {
			Log.i("CymeZoEvent", "暂停接口_游戏暂停");
		}
		BaiDuPropaganda.getInstance().pause(mContext);
	}

	public void gameWin() {
		gameWin(null);
	}

	public void gameWin(String msg) {
	}

	public void gameOver() {
		gameOver(null);
	}

	public void gameOver(String msg) {
	}

	/**
	 * 设置审核状态接口
	 */
	public void setIsReview(Boolean is) {
		if (OnlineTaskHandler.isCanDebug()) {
			Log.i("CymeZoEvent", "审核状态_" + (is ? "审核中" : "非审核中"));
		}
		// The review flag is passed straight to the Baidu module as its availability.
		BaiDuPropaganda.getInstance().setAvailable(is);
	}

	/**
	 * The game's JSON task: func is the method of this handler, param its arguments.
	 */
	public void execCommonTask(String func, JSONObject param) {
		Utils.execFunc(this, func, param);
	}

	public void destroy() {
		Log.i("CymeZo", "onDestroy");
		// Only the static reference is cleared; ExitTaskHandler and the other handlers keep their
		// own state.
		mSingleCommonTaskHalder = null;
	}

	public Boolean cheakApp(String app) {
		Boolean result = RUtils.cheakApp(mContext, app);
		if (result) {
			Log.i("CymeZoEvent", "检查应用_应用" + app + "存在");
		} else {
			Log.i("CymeZoEvent", "检查应用_应用" + app + "不存在");
		}
		return result;
	}

	public Boolean startApp(String app) {
		Boolean result = RUtils.startApplication(mContext, app);
		if (result) {
			Log.i("CymeZoEvent", "启动应用_应用" + app + "启动成功");
		} else {
			Log.i("CymeZoEvent", "启动应用_应用" + app + "启动失败");
		}
		return result;
	}

	public void share(String path, String content, String email,
			String phoneNumber, String targetUrl) {
		// The extension is named by class and method string and given the arguments in the same
		// order as this method's parameters.
		ExtensionHandler.extension("com.dorletor.extend.umeng.UMengShare",
				"share", path, content, email, phoneNumber, targetUrl);
	}

	public void feedback() {
		ExtensionHandler.extension("com.dorletor.extend.umeng.UMengFeedback",
				"feedback");
	}

	public void setShareCallBack(ShareCallBack call) {
		ExtensionHandler.setShareCallBack(call);
	}

	public void openAnnouncement() {
		String message = ShareManager.getString("announcement");
		// A null or empty announcement shows a "no content" toast instead of opening the notice
		// screen.
		if (message != null && !"".equals(message)) {
			IpeakRecommendActivity.open(mContext, "notice", message);
			RUtils.udPlusStatistical("公告查看", "公告地址:" + message);
			Log.i("CymeZoEvent", "公告查看_公告地址:" + message);
		} else {
			RUtils.showLongToast(mContext, "暂无内容，请稍后再试");
			Log.i("CymeZoEvent", "公告查看_暂无可用公告");
		}
	}
}
