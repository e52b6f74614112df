package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cymezo.dorletor.agent.taskhandler.VideoTaskHandler;
import cymezo.dorletor.agent.util.Utils;

/**
 * This activity shows a start video when VideoTaskHandler has one; otherwise it forwards straight
 * to the KENG_ACTIVITY game activity.
 */
public class VideoStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!VideoTaskHandler.showVideoStart(this))
			VideoTaskHandler.runActivity(Utils.getMetaDataKey(this, "KENG_ACTIVITY"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.i("CymeZo", "Start onResume");
		// Playback is resumed when the user returns, if a video view exists.
		if (VideoTaskHandler.videoView != null)
			VideoTaskHandler.videoView.start();

	}

}
