package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.content.Intent;

import cymezo.dorletor.agent.CymeZo;

/**
 * The base of the game's activity: passes its lifecycle on to CymeZo once the game has called
 * CymeZo.init.
 */
public class ExtensionActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		// getInstance is null before CymeZo.init; the activity then runs without the agent.
		if (CymeZo.getInstance() != null) {
			CymeZo.getInstance().resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (CymeZo.getInstance() != null) {
			CymeZo.getInstance().pause();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (CymeZo.getInstance() != null) {
			CymeZo.getInstance().activityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (CymeZo.getInstance() != null) {
			CymeZo.getInstance().destroy();
		}
	}
}
