/*
 * Builds a square user-centre panel from fixed child views and lays them out by hand, sizing every
 * piece as a fraction of the screen's shorter side. The constructor creates the children, loads
 * their bitmaps and computes most sizes once. onMeasure measures each child, recording the
 * measured text widths and the parent width. onLayout then places every child relative to the
 * centred background. onLayout reads viewWidth and the text widths that only onMeasure sets, so it
 * relies on a measure pass running first.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.sysato.game.sdk.resource.ResourceUtil;

/**
 * The background, avatar, sex and back sizes are scaled from shortSide, and the fixed-size rects
 * are reused on every layout pass so none is allocated there.
 */
public class UserCenterView extends ViewGroup {
	private Rect backgroundBounds = new Rect();
	private int backgroundWidth;
	private int backgroundHeight;
	private Rect avatarFrameBounds = new Rect();
	private int avatarFrameWidth;
	private int avatarFrameHeight;
	private Rect avatarBounds = new Rect();
	private int avatarWidth;
	private int avatarHeight;
	private Rect sexBounds = new Rect();
	private int sexWidth;
	private int sexHeight;
	private Rect backBounds = new Rect();
	private int backWidth;
	private int backHeight;
	private Rect nameBounds = new Rect();
	private Rect subtitleBounds = new Rect();
	private Rect switchBounds = new Rect();
	private Rect statusBounds = new Rect();
	private int defaultHeight = 65;
	private int viewWidth;
	private int topGap;
	private int nameWidth;
	private int nameHeight;
	private int subtitleWidth;
	private int subtitleHeight;
	private int statusWidth;
	private int statusHeight;
	private int shortSide;
	private Rect progressBounds = new Rect();
	private int progressWidth;
	private int progressHeight;
	private Rect avatarProgressBounds = new Rect();
	private int avatarProgressWidth;
	private int avatarProgressHeight;
	/**
	 * Spinner side length in raw pixels; unlike the other sizes it is not scaled by screen size.
	 */
	private static int spinnerSize = 55;
	public ImageView backgroundView;
	public ImageView avatarFrame;
	public ImageView avatarView;
	public ImageView sexView;
	public ImageView backView;
	public TextView nameView;
	public TextView subtitleView;
	public ProgressBar progressBar;
	public ProgressBar avatarProgressBar;
	public TextView statusLabel;
	public ToggleSwitch toggleSwitch;
	private Bitmap thumbBitmap;
	private Bitmap trackBitmap;
	private int switchWidth;
	private int switchHeight;
	private int screenHeight;
	/**
	 * Status label text size in raw pixels, set straight on the label's paint.
	 */
	private static int statusTextSize = 50;
	private static int defaultPadding = 10;

	/**
	 * The density argument is not read here; all scaling comes from shortSide, taken from the
	 * display metrics at construction and not refreshed later.
	 */
	public UserCenterView(Context context, float density) {
		super(context);
		shortSide = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources()
				.getDisplayMetrics().heightPixels);
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		backgroundView = new ImageView(context);
		backgroundView.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "user_center_bg"));
		this.addView(backgroundView);
		avatarFrame = new ImageView(context);
		avatarFrame.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "user_head_portrait_bg"));
		avatarFrame.setScaleType(ImageView.ScaleType.FIT_XY);
		this.addView(avatarFrame);
		avatarView = new ImageView(context);
		this.addView(avatarView);
		sexView = new ImageView(context);
		sexView.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "user_sex"));
		sexView.setVisibility(View.GONE);
		this.addView(sexView);
		backView = new ImageView(context);
		backView.setImageBitmap(ResourceUtil.loadDensity560Bitmap(context, "user_back"));
		this.addView(backView);
		nameView = new TextView(context);
		this.addView(nameView);
		subtitleView = new TextView(context);
		this.addView(subtitleView);
		progressBar = new ProgressBar(context);
		this.addView(progressBar);
		avatarProgressBar = new ProgressBar(context);
		this.addView(avatarProgressBar);
		thumbBitmap = ResourceUtil.loadDensity480Bitmap(context, "slide");
		trackBitmap = ResourceUtil.loadDensity480Bitmap(context, "switch_bg");
		toggleSwitch = new ToggleSwitch(context, thumbBitmap, trackBitmap);
		this.addView(toggleSwitch);
		// Must run after toggleSwitch is created, since it sets the switch's starting state to on.
		initSwitch();
		// #0bdcf9 #1782d7
		int startColor = Color.parseColor("#0bdcf9");
		int endColor = Color.parseColor("#1782d7");
		statusLabel = new TextView(context);
		TextPaint paint = statusLabel.getPaint();
		paint.setTextSize(statusTextSize);
		paint.setFakeBoldText(true);
		// The gradient runs vertically from y = 0 to the text size (50 px, just set on the same
		// paint), so each glyph shades top to bottom between the two colours and clamps beyond
		// that height.
		LinearGradient statusGradient = new LinearGradient(0, 0, 0, statusLabel.getTextSize(), new int[] { startColor, endColor },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		paint.setShader(statusGradient);
		statusLabel.setText(ResourceUtil.getLocalizedString(context, "float_window_visibility"));
		this.addView(statusLabel);
		// Ratios of the form n/456 or n/480 use integer division and truncate; for shortSide 1080
		// the background is 1080*305/456 = 722, the avatar frame 307, the avatar 251 and the top
		// gap 82.
		backgroundWidth = shortSide * 305 / 456;
		backgroundHeight = backgroundWidth;
		avatarFrameWidth = shortSide * 130 / 456;
		avatarFrameHeight = avatarFrameWidth;
		avatarWidth = shortSide * 106 / 456;
		avatarHeight = avatarWidth;
		sexWidth = shortSide * 38 / 480;
		sexHeight = shortSide * 21 / 480;
		backWidth = shortSide * 36 / 480;
		backHeight = backWidth;
		topGap = shortSide * 35 / 456;
		progressWidth = spinnerSize;
		progressHeight = progressWidth;
		avatarProgressWidth = progressWidth;
		avatarProgressHeight = progressHeight;
		// With shortSide 1080 the switch is 170 by 132.
		switchWidth = shortSide * 72 / 456;
		switchHeight = shortSide * 56 / 456;
	}

	private void initSwitch() {
		toggleSwitch.setToggleState(true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The background is centred horizontally in the measured width and vertically in the
		// screen height, not in the bounds passed to this method.
		backgroundBounds.left = (viewWidth - backgroundWidth) / 2;
		backgroundBounds.top = (screenHeight - backgroundHeight) / 2;
		backgroundBounds.right = backgroundBounds.left + backgroundWidth;
		backgroundBounds.bottom = backgroundBounds.top + backgroundHeight;
		backgroundView.layout(backgroundBounds.left, backgroundBounds.top, backgroundBounds.right,
				backgroundBounds.bottom);
		avatarFrameBounds.left = (viewWidth - avatarFrameWidth) / 2;
		avatarFrameBounds.top = backgroundBounds.top + topGap;
		avatarFrameBounds.right = avatarFrameBounds.left + avatarFrameWidth;
		avatarFrameBounds.bottom = avatarFrameBounds.top + avatarFrameHeight;
		avatarFrame.layout(avatarFrameBounds.left, avatarFrameBounds.top, avatarFrameBounds.right,
				avatarFrameBounds.bottom);
		// Centres the avatar inside its frame; with shortSide 1080 the inset is (307 - 251) / 2 =
		// 28 on each side.
		int avatarInset = (avatarFrameBounds.bottom - avatarFrameBounds.top - avatarHeight) / 2;
		avatarBounds.left = avatarFrameBounds.left + avatarInset;
		avatarBounds.top = avatarFrameBounds.top + avatarInset;
		avatarBounds.right = avatarBounds.left + avatarWidth;
		avatarBounds.bottom = avatarBounds.top + avatarHeight;
		avatarView.layout(avatarBounds.left, avatarBounds.top, avatarBounds.right, avatarBounds.bottom);
		// Pins the sex badge to the frame's bottom-right corner so it overlaps the avatar frame.
		sexBounds.right = avatarFrameBounds.right;
		sexBounds.bottom = avatarFrameBounds.bottom;
		sexBounds.left = sexBounds.right - sexWidth;
		sexBounds.top = sexBounds.bottom - sexHeight;
		sexView.layout(sexBounds.left, sexBounds.top, sexBounds.right, sexBounds.bottom);
		// Shared gap between the status label and switch and below the status row; 35 for
		// shortSide 1080.
		int spacing = shortSide * 15 / 456;
		// Centres the label, the gap and the switch together as one row, so a wider label shifts
		// the switch right.
		statusBounds.left = (viewWidth - statusWidth - switchWidth - spacing) / 2;
		statusBounds.bottom = backgroundBounds.bottom - spacing * 2;
		statusBounds.top = statusBounds.bottom - statusHeight;
		statusBounds.right = statusBounds.left + statusWidth;
		statusLabel.layout(statusBounds.left, statusBounds.top, statusBounds.right, statusBounds.bottom);
		switchBounds.left = statusBounds.right + spacing;
		// The switch bottom sits one spacing below the label's bottom, so the taller switch
		// straddles the label's baseline row.
		switchBounds.bottom = statusBounds.bottom + spacing;
		switchBounds.top = switchBounds.bottom - switchHeight;
		switchBounds.right = switchBounds.left + switchWidth;
		toggleSwitch.layout(switchBounds.left, switchBounds.top, switchBounds.right, switchBounds.bottom);
		// The gap between the frame's bottom and the switch's top is split in half: the name takes
		// the upper half and the subtitle the remainder, each horizontally centred at its measured
		// width.
		int nameRowHeight = (switchBounds.top - avatarFrameBounds.bottom) / 2;
		nameBounds.left = (viewWidth - nameWidth) / 2;
		nameBounds.right = nameBounds.left + nameWidth;
		nameBounds.top = avatarFrameBounds.bottom;
		nameBounds.bottom = avatarFrameBounds.bottom + nameRowHeight;
		nameView.layout(nameBounds.left, nameBounds.top, nameBounds.right, nameBounds.bottom);
		subtitleBounds.left = (viewWidth - subtitleWidth) / 2;
		subtitleBounds.right = subtitleBounds.left + subtitleWidth;
		subtitleBounds.top = nameBounds.bottom;
		subtitleBounds.bottom = switchBounds.top;
		subtitleView.layout(subtitleBounds.left, subtitleBounds.top, subtitleBounds.right, subtitleBounds.bottom);
		// Puts the back button in the background's top-right corner.
		backBounds.left = backgroundBounds.right - backWidth;
		backBounds.top = backgroundBounds.top;
		backBounds.right = backBounds.left + backWidth;
		backBounds.bottom = backBounds.top + backHeight;
		backView.layout(backBounds.left, backBounds.top, backBounds.right, backBounds.bottom);
		// Centres the avatar spinner on the frame's centre point.
		avatarProgressBounds.left = avatarFrameBounds.right - avatarFrameWidth / 2 - avatarProgressWidth / 2;
		avatarProgressBounds.top = avatarFrameBounds.bottom - avatarFrameHeight / 2 - avatarProgressHeight / 2;
		avatarProgressBounds.right = avatarProgressBounds.left + avatarProgressWidth;
		avatarProgressBounds.bottom = avatarProgressBounds.top + avatarProgressHeight;
		avatarProgressBar.layout(avatarProgressBounds.left, avatarProgressBounds.top, avatarProgressBounds.right,
				avatarProgressBounds.bottom);
		// The main spinner sits just under the avatar frame, over the name row.
		progressBounds.left = (viewWidth - progressWidth) / 2;
		progressBounds.top = avatarFrameBounds.bottom;
		progressBounds.right = progressBounds.left + progressWidth;
		progressBounds.bottom = progressBounds.top + progressHeight;
		progressBar.layout(progressBounds.left, progressBounds.top, progressBounds.right, progressBounds.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Text views are measured unconstrained, so their widths follow their current text and set
		// the horizontal centring in onLayout; the other children get exact sizes.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Re-read on every measure so the vertical centring follows the current screen height.
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		backgroundView.measure(MeasureSpec.makeMeasureSpec(backgroundWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(backgroundHeight, MeasureSpec.EXACTLY));
		avatarFrame.measure(MeasureSpec.makeMeasureSpec(avatarFrameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(avatarFrameHeight, MeasureSpec.EXACTLY));
		avatarView.measure(MeasureSpec.makeMeasureSpec(avatarWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(avatarHeight, MeasureSpec.EXACTLY));
		sexView.measure(MeasureSpec.makeMeasureSpec(sexWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(sexHeight, MeasureSpec.EXACTLY));
		backView.measure(MeasureSpec.makeMeasureSpec(backWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(backHeight, MeasureSpec.EXACTLY));
		nameView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		nameWidth = nameView.getMeasuredWidth();
		nameHeight = nameView.getMeasuredHeight();
		subtitleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		subtitleWidth = subtitleView.getMeasuredWidth();
		subtitleHeight = subtitleView.getMeasuredHeight();
		progressBar.measure(MeasureSpec.makeMeasureSpec(progressWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(progressHeight, MeasureSpec.EXACTLY));
		avatarProgressBar.measure(MeasureSpec.makeMeasureSpec(avatarProgressWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(avatarProgressHeight, MeasureSpec.EXACTLY));
		toggleSwitch.measure(MeasureSpec.makeMeasureSpec(switchWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(switchHeight, MeasureSpec.EXACTLY));
		statusLabel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		statusWidth = statusLabel.getMeasuredWidth();
		statusHeight = statusLabel.getMeasuredHeight();
		viewWidth = width;
		// Always reports the full screen height, whatever the height spec asked for.
		setMeasuredDimension(width, screenHeight);
	}
}
