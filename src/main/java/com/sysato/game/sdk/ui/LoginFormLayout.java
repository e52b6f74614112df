/*
 * Builds the login form (background panel, account and password fields, login and register
 * buttons, and a wide Facebook button) and stores each child in a field of the owning LoginLayout
 * rather than in its own fields. Every size and gap is derived once in the constructor from the
 * shorter screen side as a fraction of 640, so the form keeps its proportions across screens.
 * onMeasure forces each child to those sizes and publishes the width it is given as
 * owner.contentWidth. onLayout then uses that width to centre the column.
 */
package com.sysato.game.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.sysato.game.sdk.resource.ResourceUtil;

public class LoginFormLayout extends ViewGroup {
	/**
	 * Owner whose public view fields this form fills, and whose contentWidth it both writes and
	 * reads.
	 */
	final LoginLayout owner;

	private int topMargin;
	private int inputWidth;
	private int inputHeight;
	private int buttonWidth;
	private int buttonHeight;
	private int facebookWidth;
	private int facebookHeight;
	private int headerGap;
	private int fieldGap;
	private int buttonGap;
	private int bottomGap;
	private int contentHeight;
	private int formHeight;

	@SuppressLint("RtlHardcoded")
	@SuppressWarnings("deprecation")
	public LoginFormLayout(LoginLayout owner, Context context) {
		super(context);
		this.owner = owner;

		// The owner's fields are assigned before each addView, so they are all set once the
		// constructor returns.
		owner.loginFormBackground = new View(context);
		owner.loginFormBackground.setBackgroundColor(0xffF7F7F7);
		this.addView(owner.loginFormBackground);

		owner.accountInput = new EditText(context);
		owner.accountInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		owner.accountInput.setTextColor(Color.BLACK);
		owner.accountInput.setTextSize(18);
		owner.accountInput.setHintTextColor(0xffB3AEB4);
		owner.accountInput.setHint(ResourceUtil.getLocalizedString(context, "hint_login"));
		// Length filters cap input at 80 characters for the account and 40 for the password.
		owner.accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(80) });
		owner.accountInput.setSingleLine();
		owner.accountInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// The IME "next" action moves on from the account field; the password field's "done"
		// action is labelled with the localized "login" string.
		owner.accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		owner.accountInput.setBackgroundDrawable(ResourceUtil.createNinePatchFocusedDrawable(context,
				"edit_bg_normal", "edit_bg_selected"));
		this.addView(owner.accountInput);

		owner.passwordInput = new EditText(context);
		owner.passwordInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		owner.passwordInput.setTextColor(Color.BLACK);
		owner.passwordInput.setTextSize(18);
		owner.passwordInput.setHintTextColor(0xffB3AEB4);
		owner.passwordInput.setHint(ResourceUtil.getLocalizedString(context, "hint_password"));
		owner.passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
		owner.passwordInput.setSingleLine();
		owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The transformation method masks the typed password characters on screen.
		owner.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		owner.passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		owner.passwordInput.setImeActionLabel(
				ResourceUtil.getLocalizedString(context, "login"), EditorInfo.IME_ACTION_DONE);
		owner.passwordInput.setBackgroundDrawable(ResourceUtil.createNinePatchFocusedDrawable(
				context, "edit_bg_normal", "edit_bg_selected"));
		this.addView(owner.passwordInput);

		owner.loginButton = new TextView(context);
		owner.loginButton.setGravity(Gravity.CENTER);
		owner.loginButton.setTextColor(0xfffefcfd);
		owner.loginButton.setTextSize(18);
		owner.loginButton.setText(ResourceUtil.getLocalizedString(context, "login"));
		owner.loginButton.setSingleLine();
		owner.loginButton.setBackgroundDrawable(
				ResourceUtil.loadNinePatchDrawable(context, "login_btn_bg"));
		this.addView(owner.loginButton);

		owner.registerButton = new TextView(context);
		owner.registerButton.setGravity(Gravity.CENTER);
		owner.registerButton.setTextColor(0xfffefcfd);
		owner.registerButton.setTextSize(18);
		owner.registerButton.setText(ResourceUtil.getLocalizedString(context, "register"));
		owner.registerButton.setSingleLine();
		owner.registerButton.setBackgroundDrawable(
				ResourceUtil.loadNinePatchDrawable(context, "register_btn_bg"));
		this.addView(owner.registerButton);

		owner.facebookButton = new TextView(context);
		owner.facebookButton.setGravity(Gravity.CENTER);
		owner.facebookButton.setTextColor(0xfffefcfd);
		owner.facebookButton.setTextSize(18);
		owner.facebookButton.setText(ResourceUtil.getLocalizedString(context, "facebook"));
		owner.facebookButton.setSingleLine();
		owner.facebookButton.setBackgroundDrawable(
				ResourceUtil.loadNinePatchDrawable(context, "facebook_btn_bg"));
		this.addView(owner.facebookButton);

		int min = Math.min(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);

		// Multiplying before dividing keeps integer precision: with min 720 the padding is 720 *
		// 24 / 640 = 27 px, whereas 24 / 640 alone would be zero.
		int padding = min * 24 / 640;
		owner.accountInput.setPadding(padding, 0, padding, 0);
		owner.passwordInput.setPadding(padding, 0, padding, 0);

		topMargin = 30 * min / 640;
		inputWidth = min * 448 / 640;
		inputHeight = min * 77 / 640;
		buttonWidth = min * 188 / 640;
		buttonHeight = min * 73 / 640;
		facebookWidth = min * 460 / 640;
		facebookHeight = min * 100 / 640;
		// formHeight is the form's fixed measured height; contentHeight only sizes the grey
		// background panel.
		formHeight = min * 512 / 640;
		contentHeight = min * 402 / 640;
		headerGap = min * 24 / 640;
		fieldGap = min * 20 / 640;
		buttonGap = min * 30 / 640;
		bottomGap = min * 50 / 640;

		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Trace for min 640: background 30 to 432, account 54 to 131, password 151 to 228, buttons
		// 258 to 331, Facebook button 381 to 481, all within formHeight 512.
		int contentTop = topMargin;
		int yOffset = contentTop;
		owner.loginFormBackground.layout(0, contentTop, owner.contentWidth, contentTop + contentHeight);
		yOffset += headerGap;
		// The inputs are centred in the owner's width; with min 640 and a width of 720, inputWidth
		// 448 gives 136 to 584, and the buttons sit flush with the column's edges at 136 to 324
		// and 396 to 584.
		int inputLeft = (owner.contentWidth - inputWidth) / 2;
		int inputRight = (owner.contentWidth + inputWidth) / 2;
		owner.accountInput.layout(inputLeft, yOffset, inputRight, yOffset + inputHeight);
		yOffset += inputHeight + fieldGap;
		owner.passwordInput.layout(inputLeft, yOffset, inputRight, yOffset + inputHeight);
		yOffset += inputHeight + buttonGap;
		owner.loginButton.layout(inputLeft, yOffset, inputLeft + buttonWidth, yOffset + buttonHeight);
		owner.registerButton.layout(inputRight - buttonWidth, yOffset, inputRight, yOffset + buttonHeight);
		yOffset += buttonHeight + bottomGap;
		// The Facebook button is wider than the input column, so it is centred separately.
		int facebookLeft = (owner.contentWidth - facebookWidth) / 2;
		owner.facebookButton.layout(facebookLeft, yOffset, facebookLeft + facebookWidth, yOffset + facebookHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width comes from the spec; the height is always formHeight, so inside the
		// owner's ScrollView the form scrolls when the viewport is shorter.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		owner.accountInput.measure(MeasureSpec.makeMeasureSpec(inputWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.EXACTLY));
		owner.passwordInput.measure(MeasureSpec.makeMeasureSpec(inputWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.EXACTLY));
		owner.loginButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
		owner.registerButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
		owner.facebookButton.measure(
				MeasureSpec.makeMeasureSpec(facebookWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(facebookHeight, MeasureSpec.EXACTLY));
		// Written here before onLayout reads it; the owner's own onMeasure writes the same field
		// with its own width.
		owner.contentWidth = w;
		setMeasuredDimension(w, formHeight);
	}
}
