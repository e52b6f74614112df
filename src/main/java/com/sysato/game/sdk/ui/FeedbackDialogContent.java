/*
 * Vertical layout with a gray 18sp message line above a LoadingLayout, both centered horizontally;
 * the message starts hidden.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

class FeedbackDialogContent extends LinearLayout {

	TextView messageView;
	private LoadingLayout loadingLayout;

	public FeedbackDialogContent(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Six dp converted to pixels for margins, e.g. 12 px on a 320-dpi screen.
		int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
		loadingLayout = new LoadingLayout(context);
		LayoutParams childLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		messageView = new TextView(context);
		messageView.setTextColor(0xFFA0A0A0);
		messageView.setTextSize(18);
		childLP.gravity = Gravity.CENTER_HORIZONTAL;
		childLP.topMargin = spacing;
		childLP.bottomMargin = spacing;
		addView(messageView, childLP);
		childLP.leftMargin = spacing;
		childLP.rightMargin = spacing;
		childLP.bottomMargin = spacing;
		addView(loadingLayout, childLP);
		// Stays hidden until FeedbackDialog.setMessage supplies non-empty text.
		messageView.setVisibility(GONE);
	}
}
