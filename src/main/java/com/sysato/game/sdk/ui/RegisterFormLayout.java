/*
 * Lays out the register form by hand as a ViewGroup: a grey panel, four single-line inputs and a
 * submit button at fixed positions scaled from a 640 px design base on the screen's shorter side.
 * The constructor creates each widget into the LoginLayout owner's public fields, keeps the inputs
 * in order, and computes all sizes once. onMeasure stores the width it is given in
 * owner.contentWidth and reports a fixed height. onLayout then centers the column in that width,
 * so it relies on a measure pass having run first.
 */
package com.sysato.game.sdk.ui;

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

/**
 * Register form body, sized like LoginFormLayout. It builds its widgets into the owner's public
 * register fields.
 */
public class RegisterFormLayout extends ViewGroup {
	final LoginLayout owner;

	/**
	 * The four inputs in top-to-bottom order. onMeasure and onLayout walk this array, so an input
	 * missing from it is neither sized nor placed.
	 */
	private EditText[] inputs;
	private int topMargin;
	private int inputWidth;
	private int inputHeight;
	private int headerGap;
	private int fieldGap;
	private int buttonGap;
	private int contentHeight;
	private int formHeight;

	@SuppressWarnings("deprecation")
	public RegisterFormLayout(LoginLayout owner, Context context) {
		super(context);
		this.owner = owner;

		// The light grey panel behind the inputs, added first so it draws beneath them.
		owner.registerFormBackground = new View(context);
		owner.registerFormBackground.setBackgroundColor(0xffF7F7F7);
		this.addView(owner.registerFormBackground);

		int min = Math.min(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);

		// The account input takes up to 80 characters and the others 40; only the two password
		// inputs are masked.
		owner.registerAccountInput = createInput(context, "hint_login", 80, false, min);
		owner.registerPasswordInput = createInput(context, "hint_password", 40, true, min);
		owner.passwordRepeatInput = createInput(context, "hint_password_repeat", 40, true, min);
		owner.nicknameInput = createInput(context, "hint_nickname", 40, false, min);
		// The nickname is the last input, so its Done key ends the form instead of moving to
		// another field.
		owner.nicknameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputs = new EditText[] { owner.registerAccountInput, owner.registerPasswordInput, owner.passwordRepeatInput, owner.nicknameInput };

		owner.registerSubmitButton = new TextView(context);
		owner.registerSubmitButton.setGravity(Gravity.CENTER);
		owner.registerSubmitButton.setTextColor(0xfffefcfd);
		owner.registerSubmitButton.setTextSize(18);
		owner.registerSubmitButton.setText(ResourceUtil.getLocalizedString(context, "register"));
		owner.registerSubmitButton.setSingleLine();
		owner.registerSubmitButton.setBackgroundDrawable(
				ResourceUtil.loadNinePatchDrawable(context, "register_btn_bg"));
		this.addView(owner.registerSubmitButton);

		// The same 640 px design base as the login form: 4 inputs of 77 with gaps of 20, then a
		// button as large as an input, all inside a grey panel of 24 + 5 * 77 + 3 * 20 + 30 + 24.
		topMargin = 30 * min / 640;
		// With a 720 px short side: inputs are 504 by 86, topMargin is 33, the panel height is 720
		// * 523 / 640 = 588 and the form height is 675, each truncated separately.
		inputWidth = min * 448 / 640;
		inputHeight = min * 77 / 640;
		headerGap = min * 24 / 640;
		fieldGap = min * 20 / 640;
		buttonGap = min * 30 / 640;
		contentHeight = min * 523 / 640;
		formHeight = min * 600 / 640;

		setBackgroundColor(Color.WHITE);
	}

	@SuppressWarnings("deprecation")
	private EditText createInput(Context context, String hintKey, int maxLength, boolean password, int min) {
		EditText input = new EditText(context);
		input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		input.setTextColor(Color.BLACK);
		input.setTextSize(18);
		input.setHintTextColor(0xffB3AEB4);
		input.setHint(ResourceUtil.getLocalizedString(context, hintKey));
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		input.setSingleLine();
		if (password) {
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			// Inputs that are not passwords use the visible-password variation, so their text is
			// shown as typed.
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		input.setBackgroundDrawable(ResourceUtil.createNinePatchFocusedDrawable(context,
				"edit_bg_normal", "edit_bg_selected"));
		int padding = min * 24 / 640;
		input.setPadding(padding, 0, padding, 0);
		this.addView(input);
		return input;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The panel spans the full width that the last onMeasure stored in owner.contentWidth,
		// from topMargin down for contentHeight.
		owner.registerFormBackground.layout(0, topMargin, owner.contentWidth, topMargin + contentHeight);
		int left = (owner.contentWidth - inputWidth) / 2;
		// On the 640 base the first input starts at 30 + 24 = 54 and each next one 97 lower: 54,
		// 151, 248, 345. The loop ends with yOffset at 442.
		int yOffset = topMargin + headerGap;
		for (EditText input : inputs) {
			input.layout(left, yOffset, left + inputWidth, yOffset + inputHeight);
			yOffset += inputHeight + fieldGap;
		}
		// The loop already added a fieldGap after the last input, and replacing it with buttonGap
		// puts the button at 442 + 10 = 452. The button ends at 529, which is 24 above the panel's
		// bottom at 553.
		yOffset += buttonGap - fieldGap;
		owner.registerSubmitButton.layout(left, yOffset, left + inputWidth, yOffset + inputHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Like the login form, the height is fixed whatever the ScrollView offers.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// The inputs and the button are measured at exact sizes so they match the fixed rectangles
		// onLayout gives them; the background panel is only laid out.
		for (EditText input : inputs) {
			input.measure(MeasureSpec.makeMeasureSpec(inputWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.EXACTLY));
		}
		owner.registerSubmitButton.measure(MeasureSpec.makeMeasureSpec(inputWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.EXACTLY));
		// The width reaches onLayout only through the owner, which is why measuring must come
		// before layout.
		owner.contentWidth = w;
		// The 600/640 height leaves 47/640 of white below the panel's end at 553.
		setMeasuredDimension(w, formHeight);
	}
}
