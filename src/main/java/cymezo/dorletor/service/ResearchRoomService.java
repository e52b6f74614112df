/*
 * Puts a floating image button over the current activity for the HOME_SUSPENSION button data,
 * anchored to the right edge and centred vertically; a tap fires that button's event. start adds
 * the view once and loads its image on a background thread, then sets it on the UI thread.
 * onResume and onPuase show and hide the view. stop removes it and clears the shared static, so
 * start can add it again.
 */
package cymezo.dorletor.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cymezo.dorletor.agent.taskhandler.ButtonTaskHandler;
import cymezo.dorletor.agent.taskhandler.data.ButtonData;
import cymezo.dorletor.general.RUtils;

/**
 * The floating button of the HOME_SUSPENSION button ad over the game; a tap runs that ad.
 */
public class ResearchRoomService {

	private static ImageView mButton;

	public static void start() {
		final Activity activity = (Activity) RUtils.getContext();
		final ButtonData data = ButtonTaskHandler.getButton("HOME_SUSPENSION");
		// Returns without adding anything when there is no activity, no button data or a button
		// already shown, so repeated calls add at most one view.
		if (activity == null || data == null || mButton != null) {
			return;
		}
		mButton = new ImageView(activity);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonTaskHandler.event("HOME_SUSPENSION");
			}
		});
		activity.addContentView(mButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		// The bitmap is fetched off the UI thread, and only the setImageBitmap call is posted back
		// to it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = RUtils.getHttpBitmap(data.image);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// mButton is checked again because stop may have cleared it while the
						// bitmap was loading.
						if (mButton != null) {
							mButton.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	public static void stop() {
		if (mButton != null) {
			((ViewGroup) mButton.getParent()).removeView(mButton);
			mButton = null;
		}
	}

	public static void onResume() {
		if (mButton != null) {
			mButton.setVisibility(View.VISIBLE);
		}
	}

	public static void onPuase() {
		if (mButton != null) {
			mButton.setVisibility(View.GONE);
		}
	}
}
