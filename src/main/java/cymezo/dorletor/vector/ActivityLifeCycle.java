package cymezo.dorletor.vector;

import android.content.Intent;

/**
 * The game activity's lifecycle, passed on by CymeZo, GameAgent and the task handlers to the
 * parts that follow it.
 */
public interface ActivityLifeCycle {

	void resume();

	void pause();

	void activityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Free-form arguments; each implementer decides what ret holds.
	 */
	void tickling(Object... ret);
}
