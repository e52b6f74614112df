package com.dorletor.game;

import android.os.Bundle;
import android.util.Log;

import com.dorletor.agent.GameAgent;

import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.AdRewarListener;
import cymezo.dorletor.agent.CymeZo;
import cymezo.dorletor.agent.activity.ExtensionActivity;
import cymezo.dorletor.agent.taskhandler.AdTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.PayTaskHandler;
import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.share.ShareCallBack;

/**
 * Stand-in for the game (a game engine's host activity, not rebuilt here), named by the manifest's
 * KENG_ACTIVITY: at start it does what a game does with the agent, and registers its pay, ad,
 * reward and share listeners, which print what they hear (also logged under the tag "Game").
 */
public class GameActivity extends ExtensionActivity implements OnPayListener, AdListener, ShareCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CymeZo.init(this);
		GameAgent.init(this, this);
		PayTaskHandler.getInstance().initPay(this);
		AdTaskHandler.getInstance().initAD(this);
		AdTaskHandler.getInstance().setAdRewardListener(new AdRewarListener() {
			@Override
			public void onRewar(String adName) {
				hear("reward " + adName);
			}

			@Override
			public void onError(String msg) {
				hear("reward error " + msg);
			}
		});
		GameTaskHandler.getInstance().setShareCallBack(this);
	}

	private static void hear(String what) {
		System.out.println("game heard: " + what);
		Log.i("Game", what);
	}

	@Override
	public void onPostPay(boolean isSuccess, int id) {
		hear("pay " + isSuccess + " " + id);
	}

	@Override
	public void onPostQuery(boolean isSuccess, int id) {
		hear("query " + isSuccess + " " + id);
	}

	@Override
	public void onShare(boolean isSuccess) {
		hear("share " + isSuccess);
	}

	@Override
	public void onShow() {
		hear("ad show");
	}

	@Override
	public void onDismissed() {
		hear("ad dismissed");
	}

	@Override
	public void onError(String meg) {
		hear("ad error " + meg);
	}

	@Override
	public void onClick() {
		hear("ad click");
	}

	@Override
	public void onDataResuest() {
		hear("ad request");
	}

	@Override
	public void onDownload() {
		hear("ad download");
	}

	@Override
	public void onActive() {
		hear("ad active");
	}
}
