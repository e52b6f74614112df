/*
 * Plays the bundled start video over the current activity and then hands off to the next activity.
 * showVideoStart decides on the calling thread whether to show the video. It then builds a
 * landscape, full-screen overlay on the UI thread, fades it in and plays res/raw/start. When
 * playback ends, or on a tap when skipping is allowed, the overlay is cleared, and after 500 ms
 * runActivity launches the activity named in the KENG_ACTIVITY meta-data. runActivity may swap
 * that target for one of two SDK entry activities and then finishes the current activity. State is
 * shared through the static mContext and videoView fields.
 */
package cymezo.dorletor.agent.taskhandler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dorletor.agent.R;

import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.ShareManager;

/**
 * 视频广告处理
 *
 */
public class VideoTaskHandler {

	public static Activity mContext = null;
	/**
	 * Holds the playing view while the overlay is up; it is cleared to null when playback ends or
	 * is skipped.
	 */
	public static VideoView videoView = null;
	
	/**
	 * 展示开始视频
	 */
	public static Boolean showVideoStart(Activity context){
		mContext = context;
		// The return value reflects only this check, because the overlay itself is built later on
		// the UI thread.
		Boolean isShow = !OnlineTaskHandler.isReview() && !RuleHandler.getRule("is_DisableGameMessage");
		if(isShow){
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					final RelativeLayout mContainer = new RelativeLayout(mContext);
				    mContext.addContentView(mContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			        Animation pan = AnimationUtils.loadAnimation(mContext, R.anim.alpha_anim);
			        mContainer.startAnimation(pan);
					mContext.getLayoutInflater().inflate(R.layout.video_show, mContainer);
					final VideoView video = (VideoView) mContainer.findViewById(R.id.videoView1);
					video.setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.start));
					video.start();
					video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mContainer.removeAllViews();
							videoView = null;
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									String pActivity = Utils.getMetaDataKey(mContext, "KENG_ACTIVITY");
									runActivity(pActivity);
								}
							}, 500);
						}
					});
					// Skipping is allowed when the online flag is "true" or the stored flag is
					// set. The stored flag is written as "true" just below, so skipping is offered
					// on every showing after the first.
					if("true".equals(OnlineTaskHandler.getOnlineString("video_start_skip")) || "true".equals(ShareManager.getString("video_start_can_skip"))){
						mContainer.setOnClickListener(new View.OnClickListener(){
			                @Override
			                public void onClick(View v) {
			                    // A tap after playback has finished finds the video stopped and
			                    // does nothing, so it does not start a second hand-off.
			                    if(video.isPlaying()){
			                        Log.i("CymeZo", "Video Skip");
			                        video.stopPlayback();
			                        mContainer.removeAllViews();
			        				videoView = null;
			        				new Handler().postDelayed(new Runnable() {
			        					@Override
			        					public void run() {
			        						String pActivity = Utils.getMetaDataKey(mContext,"KENG_ACTIVITY");
			        						runActivity(pActivity);
			        					}
			        				}, 500);
			                    }
			                }
			            });
					}else{
						mContainer.findViewById(R.id.skipText).setVisibility(View.GONE);
					}
					ShareManager.updateKey("video_start_can_skip", "true");
					video.requestFocus();
					videoView = video;
				}
			});
		}
		return isShow;
	}
	
	
	/**
	 * 运行新Activity
	 */
	public static void runActivity(String activityName){
		String className = activityName;
		Class<?> pClass = null;
		boolean eUnicom = RuleHandler.getRule("isInitUnicom");
		boolean eCm = RuleHandler.getRule("isInitAndGame");
		if(eCm && Utils.foundClass("cn.cmgame.billing.api.GameOpenActivity") && !"jidi".equals(Utils.getChannel(mContext))){ //  吉地不执行
			className = "cn.cmgame.billing.api.GameOpenActivity";
		}
		// This is checked after the first override, so when both conditions hold this class wins.
		if(eUnicom && Utils.foundClass("com.unicom.dcLoader.welcomeview")){ 
			className = "com.unicom.dcLoader.welcomeview";
		}
		System.out.println("初始化：开始启动活动");
		try {
			if(!className.equals("")){
				pClass = Class.forName(className);
				if(pClass != null){
					if(OnlineTaskHandler.isCanDebug()) Log.i("CymeZo", "初始化：进入新活动" + className);
				}
			}else{
				if(OnlineTaskHandler.isCanDebug()) Log.i("CymeZo", "初始化：直接进入默认新活动");
			}
		} catch (ClassNotFoundException e) {
			// If the chosen override class is missing, this falls back to the name that was passed
			// in.
			try {
				pClass = Class.forName(activityName);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			if(OnlineTaskHandler.isCanDebug()) Log.i("CymeZo", "初始化：活动不存在-" + e.getMessage() + "_" + e.toString());
		}
		Intent intent = new Intent(mContext, pClass);
		// If the target is already in the task, the activities above it are closed. Finishing the
		// current activity then removes the video screen from the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
		mContext.finish();
	}
}
