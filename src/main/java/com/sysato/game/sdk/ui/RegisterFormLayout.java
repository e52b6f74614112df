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
 * fields: nameInput is the account, confirmInput the password, emailInput its repeat, codeInput
 * the nickname, and hintText the register button.
 */
public class RegisterFormLayout extends ViewGroup {
	final LoginLayout owner;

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
		owner.spacer = new View(context);
		owner.spacer.setBackgroundColor(0xffF7F7F7);
		this.addView(owner.spacer);

		int min = Math.min(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);

		owner.nameInput = createInput(context, "hint_login", 80, false, min);
		owner.confirmInput = createInput(context, "hint_password", 40, true, min);
		owner.emailInput = createInput(context, "hint_password_repeat", 40, true, min);
		owner.codeInput = createInput(context, "hint_nickname", 40, false, min);
		owner.codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputs = new EditText[] { owner.nameInput, owner.confirmInput, owner.emailInput, owner.codeInput };

		owner.hintText = new TextView(context);
		owner.hintText.setGravity(Gravity.CENTER);
		owner.hintText.setTextColor(0xfffefcfd);
		owner.hintText.setTextSize(18);
		owner.hintText.setText(ResourceUtil.getLocalizedString(context, "register"));
		owner.hintText.setSingleLine();
		owner.hintText.setBackgroundDrawable(
				ResourceUtil.loadNinePatchDrawable(context, "register_btn_bg"));
		this.addView(owner.hintText);

		// The same 640 px design base as the login form: 4 inputs of 77 with gaps of 20, then a
		// button as large as an input, all inside a grey panel of 24 + 5 * 77 + 3 * 20 + 30 + 24.
		topMargin = 30 * min / 640;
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
		owner.spacer.layout(0, topMargin, owner.contentWidth, topMargin + contentHeight);
		int left = (owner.contentWidth - inputWidth) / 2;
		int yOffset = topMargin + headerGap;
		for (EditText input : inputs) {
			input.layout(left, yOffset, left + inputWidth, yOffset + inputHeight);
			yOffset += inputHeight + fieldGap;
		}
		yOffset += buttonGap - fieldGap;
		owner.hintText.layout(left, yOffset, left + inputWidth, yOffset + inputHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Like the login form, the height is fixed whatever the ScrollView offers.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		for (EditText input : inputs) {
			input.measure(MeasureSpec.makeMeasureSpec(inputWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.EXACTLY));
		}
		owner.hintText.measure(MeasureSpec.makeMeasureSpec(inputWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.EXACTLY));
		owner.contentWidth = w;
		setMeasuredDimension(w, formHeight);
	}
}
