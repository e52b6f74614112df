/*
 * A title-less dialog with a transparent window whose content is a FeedbackDialogContent, sized to
 * wrap that content; setMessage shows or hides its message line.
 */
package com.sysato.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FeedbackDialog extends Dialog {

	private FeedbackDialogContent contentLayout;

	public FeedbackDialog(Context context) {
		super(context);
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// The window feature must be requested before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentLayout = new FeedbackDialogContent(context);
		setContentView(contentLayout);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	public void setMessage(String message) {
		// A null or empty message hides the view with GONE, so it takes no space and the loading
		// view moves up.
		if (TextUtils.isEmpty(message)) {
			contentLayout.messageView.setVisibility(View.GONE);
		} else {
			contentLayout.messageView.setText(message);
			contentLayout.messageView.setVisibility(View.VISIBLE);
		}
	}
}
