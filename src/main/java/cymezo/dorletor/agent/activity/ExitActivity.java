/*
 * Shows an exit screen built from the JSON that ExitTaskHandler holds: a title, plus either an
 * image or a text body depending on showType. The buttons can open the promoted target and then go
 * to the home screen, close only this screen, or close the app through RUtils.close. Other code
 * starts the screen through open.
 */
package cymezo.dorletor.agent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletor.agent.R;

import cymezo.dorletor.agent.taskhandler.ExitTaskHandler;
import cymezo.dorletor.general.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// The layout id is looked up by name through RUtils rather than taken from R.
		this.setContentView(RUtils.getIdByName(this, "layout", "keng_exit_activity"));
		final JSONObject data = ExitTaskHandler.getInstance().getData();
		if(data!=null){
			Log.i("CymeZo", "展示数据" + data.toString());
		}else{
			// With no data, the layout gets no text and no listeners, so only the default back
			// handling leaves the screen.
			return;
		}
		try {
			// A missing showType, title or content key throws JSONException, and every listener
			// not yet set at that point is skipped.
			final int showType = data.getInt("showType");
			TextView timu = (TextView) findViewById(R.id.timu);
			timu.setText(data.getString("title"));
			// Both views stay in the layout and are switched by alpha: showType 2 shows the image
			// and hides the text, and any other value does the reverse.
			if(showType == 2){
				findViewById(R.id.iamgeShow).setAlpha(1);
				findViewById(R.id.txtShow).setAlpha(0);
				ImageView img = (ImageView) findViewById(R.id.iamgeShow);
				Bitmap bm = ExitTaskHandler.getInstance().getBitmap();
				img.setImageBitmap(bm);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the image opens the target but, unlike the enter button, does
						// not go to the home screen.
						ExitActivity.this.finish();
						ExitTaskHandler.getInstance().open();
					}
				});
			}else{
				findViewById(R.id.iamgeShow).setAlpha(0);
				findViewById(R.id.txtShow).setAlpha(1);
				TextView txtShow = (TextView) findViewById(R.id.txtShow);
				txtShow.setText(data.getString("content"));
				
			}
			Button btn = (Button) findViewById(R.id.keng_enter);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExitActivity.this.finish();
					ExitTaskHandler.getInstance().open();
					// This goes to the launcher after the target is opened, using the HOME
					// category.
					goHome();
				}
			});
			ImageButton ibtn = (ImageButton) findViewById(R.id.exit_close);
			ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExitActivity.this.finish();
				}
			});
			Button exitBtn = (Button) findViewById(R.id.keng_exit_btn);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExitActivity.this.finish();
					// The app is closed through the app-wide context from RUtils, not through this
					// activity.
					RUtils.close(RUtils.getContext());
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}
	
	public static void open(Context context){
		Intent intent = new Intent(context, ExitActivity.class);
		context.startActivity(intent);
	}

}
