/*
 * Builds the change-password form top to bottom in one vertical LinearLayout: a header with the
 * back arrow at the left and a centered title, a divider, three masked password inputs and the
 * submit button. Every height, width and margin is a fraction of the screen's shorter side over
 * 640, so the form keeps its proportions on any screen. The controls are public fields, left for
 * the code that shows this screen to attach listeners to and read text from.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sysato.game.sdk.resource.ResourceUtil;

/**
 * Change-password screen: a title bar with the back arrow, the old password, the new one and its
 * repeat, and the submit button. Sizes follow the login screen's 640 px design base.
 */
public class ModifyPasswordView extends LinearLayout {
	public ImageView backButton;
	public EditText originalPasswordInput;
	public EditText newPasswordInput;
	public EditText confirmPasswordInput;
	public TextView submitButton;

	@SuppressWarnings("deprecation")
	public ModifyPasswordView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// The light grey the login form's white inputs stand out on.
		setBackgroundColor(0xffF7F7F7);
		// The shorter display side is the base of every size below. On a 720 px side the header is
		// 720 * 112 / 640 = 126 px and each input is 504 by 86 px, since 720 * 77 / 640 = 86.625
		// truncates to 86.
		int min = Math.min(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);

		FrameLayout header = new FrameLayout(context);
		backButton = new ImageView(context);
		backButton.setScaleType(ImageView.ScaleType.FIT_XY);
		backButton.setImageDrawable(ResourceUtil.createPressedStateDrawable(context, "back_btn", 127));
		// The back button is a square as wide as its drawable, so it keeps the image's own size
		// rather than following the 640 base.
		int backSize = backButton.getDrawable().getIntrinsicWidth();
		header.addView(backButton, new FrameLayout.LayoutParams(backSize, backSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL));
		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(28f);
		titleView.setSingleLine();
		titleView.setText(ResourceUtil.getLocalizedString(context, "modify_password"));
		header.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, min * 112 / 640));

		ImageView divider = new ImageView(context);
		divider.setScaleType(ImageView.ScaleType.FIT_XY);
		divider.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "title_bar_divider"));
		addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, min * 4 / 640));

		originalPasswordInput = addPasswordInput(context, "hint_original_password", min);
		newPasswordInput = addPasswordInput(context, "hint_new_password", min);
		confirmPasswordInput = addPasswordInput(context, "hint_sure_password", min);
		// The Done key of the last field submits (ModifyPasswordEditorActionListener).
		confirmPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

		submitButton = new TextView(context);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setTextColor(0xfffefcfd);
		submitButton.setTextSize(18);
		submitButton.setSingleLine();
		submitButton.setText(ResourceUtil.getLocalizedString(context, "modify_password"));
		submitButton.setBackgroundDrawable(ResourceUtil.loadNinePatchDrawable(context, "login_btn_bg"));
		LayoutParams params = new LayoutParams(min * 448 / 640, min * 73 / 640);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.topMargin = min * 30 / 640;
		addView(submitButton, params);
	}

	@SuppressWarnings("deprecation")
	private EditText addPasswordInput(Context context, String hintKey, int min) {
		EditText input = new EditText(context);
		input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		input.setTextColor(Color.BLACK);
		input.setTextSize(18);
		input.setHintTextColor(0xffB3AEB4);
		input.setHint(ResourceUtil.getLocalizedString(context, hintKey));
		// Typing beyond 40 characters is dropped.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
		input.setSingleLine();
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Next moves the keyboard focus to the following field; the constructor switches the last
		// field to Done.
		input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		input.setBackgroundDrawable(ResourceUtil.createNinePatchFocusedDrawable(context,
				"edit_bg_normal", "edit_bg_selected"));
		// Text starts 24/640 of the short side in from each edge, and zero vertical padding lets
		// CENTER_VERTICAL center it in the 77/640 height.
		int padding = min * 24 / 640;
		input.setPadding(padding, 0, padding, 0);
		LayoutParams params = new LayoutParams(min * 448 / 640, min * 77 / 640);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Each input sits 20/640 below the view above it, while the submit button gets a wider
		// 30/640 gap.
		params.topMargin = min * 20 / 640;
		addView(input, params);
		return input;
	}
}
