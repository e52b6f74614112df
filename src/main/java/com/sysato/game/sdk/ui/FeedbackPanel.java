/*
 * Builds a bottom popup of three stacked text buttons, labelled from localized strings, that spans
 * the screen width and closes on a touch outside it. The owner calls setCallback before the
 * buttons do anything. That call wires the camera button to onClick, which calls onTakePhoto, and
 * hands the gallery and cancel buttons to SubmitClickListener and CancelClickListener with the
 * same callback.
 */
package com.sysato.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.sysato.game.sdk.resource.ResourceUtil;

/**
 * Popup along the bottom of the screen that asks where a new picture comes from: the camera
 * (onTakePhoto), the gallery (onChoosePhoto), or nowhere (onCancel).
 */
public class FeedbackPanel extends PopupWindow implements View.OnClickListener {
	private TextView cameraButton;
	private TextView galleryButton;
	private TextView cancelButton;
	private FeedbackCallback callback;

	public FeedbackPanel(Activity activity) {
		super(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		cameraButton = addButton(activity, content, "take_photo");
		galleryButton = addButton(activity, content, "choose_photo");
		cancelButton = addButton(activity, content, "negative");
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so the popup can be dismissed by touches outside it, and
		// the transparent color leaves the white content as the only visible surface.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	private static TextView addButton(Context context, LinearLayout content, String key) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.BLACK);
		button.setTextSize(18);
		// Vertical padding scales with the screen's shorter side on a 640 px base: 24 px on a 640
		// px side, and 720 * 24 / 640 = 27 px on a 720 px side.
		int padding = Math.min(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels) * 24 / 640;
		button.setPadding(0, padding, 0, padding);
		button.setText(ResourceUtil.getLocalizedString(context, key));
		content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}

	/**
	 * No button has a listener until this runs, and calling it again replaces all three.
	 */
	public void setCallback(FeedbackCallback callback) {
		this.callback = callback;
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(new SubmitClickListener(this, callback));
		cancelButton.setOnClickListener(new CancelClickListener(this, callback));
	}

	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The camera button.
	 */
	@Override
	public void onClick(View v) {
		callback.onTakePhoto();
	}
}
