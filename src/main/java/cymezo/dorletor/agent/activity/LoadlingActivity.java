/*
 * An empty activity that only calls the base onCreate and sets no layout.
 */
package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.os.Bundle;

public class LoadlingActivity extends Activity {
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
}
