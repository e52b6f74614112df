package com.dorletor.game;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dorletor.agent.GameAgent;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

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
 * reward and share listeners, which print what they hear (also logged under the tag "Game"); then
 * it makes the calls listed in the file that the system property game.tasks names, one every 3 s
 * from 3 s after the start, as a game engine would, and prints each result. A line is one call:
 * "execTask|execBooleanTask|execStringTask {json}" goes through GameAgent's JSON bridge;
 * "Handler.method [args]" calls that task handler of cymezo.dorletor.agent.taskhandler (its
 * static method, or the one of its getInstance()) as the game's Java code does; # starts a comment.
 */
public class GameActivity extends ExtensionActivity implements OnPayListener, AdListener, ShareCallBack {

	/** Set once every call of the task file has been made. */
	public static volatile boolean tasksDone;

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
		runTasks(System.getProperty("game.tasks"));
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

	private void runTasks(String file) {
		Handler handler = new Handler();
		int delay = 3000;
		try {
			for (final String line : file == null ? new ArrayList<String>() : Files.readAllLines(Paths.get(file))) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					handler.postDelayed(() -> System.out.println("game: " + line + run(line.trim())), delay);
					delay += 3000;
				}
			}
		} catch (Exception e) {
			System.out.println("game: no tasks: " + e);
		}
		handler.postDelayed(() -> tasksDone = true, delay);
	}

	/** Makes the call of one line; its result as text (nothing for a void call). */
	private static String run(String line) {
		try {
			String[] words = line.split("\\s+", line.startsWith("exec") ? 2 : 0);
			Class<?> type = line.startsWith("exec") ? GameAgent.class
					: Class.forName("cymezo.dorletor.agent.taskhandler." + words[0].substring(0, words[0].indexOf('.')));
			String name = words[0].substring(words[0].indexOf('.') + 1);
			for (Method method : type.getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (!method.getName().equals(name) || types.length != words.length - 1) {
					continue;
				}
				Object[] args = new Object[types.length];
				for (int i = 0; i < args.length; i++) {
					args[i] = types[i] == int.class ? (Object) Integer.valueOf(words[i + 1]) : words[i + 1];
				}
				Object target = Modifier.isStatic(method.getModifiers()) ? null : type.getMethod("getInstance").invoke(null);
				Object result = method.invoke(target, args);
				return method.getReturnType() == void.class ? "" : " -> " + result;
			}
			return " -> no such call";
		} catch (Exception e) {
			return " -> failed: " + (e.getCause() != null ? e.getCause() : e);
		}
	}
}
