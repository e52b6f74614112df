/*
 * Shows a title bar with a back icon, a centred title and a divider above two scrolling panels,
 * one holding the login form and one the register form, with only one visible at a time. Each form
 * layout is built with this object as owner; the login form fills the account, password and button
 * fields declared here, so callers reach those children through this class. showRegister and
 * showLogin swap the visible panel and the title text. onMeasure and onLayout size and place the
 * title bar and only the visible panel, and share contentWidth with the login form.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TextView;
import com.sysato.game.sdk.resource.ResourceUtil;

public class LoginLayout extends ViewGroup {
	private Context context;

	public View registerFormBackground;

	public ImageView backIcon;
	public TextView titleView;
	public ImageView titleDivider;
	/**
	 * Tracks which panel is visible; the two show methods keep it in step with the panels'
	 * visibility.
	 */
	private boolean registerMode;
	public ScrollView loginPanel;
	public LoginFormLayout loginFormLayout;
	public ScrollView registerPanel;
	public RegisterFormLayout registerFormLayout;

	public EditText accountInput;
	public EditText passwordInput;
	public EditText registerAccountInput;
	public EditText passwordRepeatInput;
	public EditText registerPasswordInput;
	public EditText nicknameInput;

	public TextView registerSubmitButton;
	public TextView loginButton;
	public TextView registerButton;
	public TextView facebookButton;
	public View loginFormBackground;

	private int backIconWidth;
	private int titleBarHeight;
	private int dividerHeight;

	/**
	 * Package-private so LoginFormLayout can read and write it; set to the measured width on each
	 * measure pass.
	 */
	int contentWidth;
	private int contentHeight;

	private int titleWidth;
	private int titleHeight;

	public LoginLayout(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		backIcon = new ImageView(context);
		backIcon.setScaleType(ScaleType.FIT_XY);
		backIcon.setImageDrawable(ResourceUtil.createPressedStateDrawable(context, "back_btn", 127));
		addView(backIcon);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(28f);
		titleView.setText(ResourceUtil.getLocalizedString(context, "login"));
		titleView.setSingleLine();
		addView(titleView);

		titleDivider = new ImageView(context);
		titleDivider.setScaleType(ScaleType.FIT_XY);
		titleDivider.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "title_bar_divider"));
		addView(titleDivider);

		loginPanel = new ScrollView(context);
		loginPanel.setVerticalScrollBarEnabled(false);
		loginPanel.setHorizontalScrollBarEnabled(false);
		addView(loginPanel);

		loginFormLayout = new LoginFormLayout(this, context);
		loginPanel.addView(loginFormLayout);

		registerPanel = new ScrollView(context);
		registerPanel.setVerticalScrollBarEnabled(false);
		registerPanel.setHorizontalScrollBarEnabled(false);
		addView(registerPanel);

		registerFormLayout = new RegisterFormLayout(this, context);
		registerPanel.addView(registerFormLayout);

		// Login is the starting state: the register panel is GONE, so both measure and layout skip
		// it until showRegister runs.
		registerMode = false;
		registerPanel.setVisibility(View.GONE);

		int min = Math.min(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);

		// With min 640 the title bar is 112 px and the divider 4 px, so the panels start at y 116.
		titleBarHeight = min * 112 / 640;
		dividerHeight = min * 4 / 640;
		// The icon's intrinsic width is used for both its width and its height in onLayout.
		backIconWidth = backIcon.getDrawable().getIntrinsicWidth();
		// The title is measured here at the "login" text, and again on each measure pass, so
		// "register" gets its own natural size.
		titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		titleWidth = titleView.getMeasuredWidth();
		titleHeight = titleView.getMeasuredHeight();

		setBackgroundColor(Color.WHITE);
	}

	public boolean isRegisterMode() {
		return registerMode;
	}

	public void showRegister() {
		// The guard turns repeated calls into no-ops, so the panels and title change only on an
		// actual switch.
		if (!registerMode) {
			registerMode = true;
			loginPanel.setVisibility(View.GONE);
			registerPanel.setVisibility(View.VISIBLE);
			titleView.setText(ResourceUtil.getLocalizedString(context, "register"));
		}
	}

	public void showLogin() {
		if (registerMode) {
			registerMode = false;
			loginPanel.setVisibility(View.VISIBLE);
			registerPanel.setVisibility(View.GONE);
			titleView.setText(ResourceUtil.getLocalizedString(context, "login"));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The back icon is a square of its intrinsic width, vertically centred in the title bar:
		// width 48 in a 112 px bar gives top 32 and bottom 80.
		backIcon.layout(0, (titleBarHeight - backIconWidth) / 2, backIconWidth, (titleBarHeight + backIconWidth) / 2);
		// The title is centred both horizontally in contentWidth and vertically in the title bar,
		// using the size from the latest measure.
		titleView.layout((contentWidth - titleWidth) / 2, (titleBarHeight - titleHeight) / 2,
				(contentWidth + titleWidth) / 2, (titleBarHeight + titleHeight) / 2);
		titleDivider.layout(0, titleBarHeight, contentWidth, titleBarHeight + dividerHeight);
		int top = titleBarHeight + dividerHeight;

		if (loginPanel.getVisibility() == View.VISIBLE) {
			// The panel's bottom is the full height while its top is below the header, so the
			// laid-out height matches the measured height of height - titleBarHeight - dividerHeight.
			loginPanel.layout(0, top, contentWidth, contentHeight);
		}
		if (registerPanel.getVisibility() == View.VISIBLE) {
			registerPanel.layout(0, top, contentWidth, contentHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Measured unconstrained for its natural size, then again at exactly that size, so the
		// centred bounds in onLayout match the measured ones.
		titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		titleWidth = titleView.getMeasuredWidth();
		titleHeight = titleView.getMeasuredHeight();
		titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

		if (loginPanel.getVisibility() == View.VISIBLE) {
			// The visible panel gets the full width and the height left below the title bar and
			// divider, e.g. 1280 - 116 = 1164.
			loginPanel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height - titleBarHeight - dividerHeight,
							MeasureSpec.EXACTLY));
		}

		if (registerPanel.getVisibility() == View.VISIBLE) {
			registerPanel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height - titleBarHeight - dividerHeight,
							MeasureSpec.EXACTLY));
		}

		// contentHeight keeps the full height, which onLayout uses as the panel bottom.
		contentWidth = width;
		contentHeight = height;
		setMeasuredDimension(width, height);
	}

}
