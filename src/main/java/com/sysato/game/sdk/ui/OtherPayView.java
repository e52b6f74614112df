/*
 * Draws a card: a nine-patch background with a pressed image, inset from the view edges, holding
 * an icon, title and subtitle stacked top to bottom and centered horizontally. onMeasure records
 * each child's natural size, fixes it with EXACTLY specs and computes the view height. onLayout
 * reuses those stored sizes, so it depends on a measure pass having run first.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.game.sdk.resource.ResourceUtil;

public class OtherPayView extends ViewGroup {

	/**
	 * Passed to TextView.setTextSize, which reads it as sp.
	 */
	private final static int labelTextSize = 15;

	private int dividerOffset = 45;
	/**
	 * Insets in raw pixels: one unit at the sides, two above and below the background, and one
	 * inside its top above the icon.
	 */
	private int edgePadding = 30;
	private int gapSmall = 20;
	private int gapMedium = 25;

	private Context context;

	public ImageView iconView;
	public ImageView backgroundView;
	public TextView titleView;
	public TextView subtitleView;

	private Rect iconBounds;
	private Rect titleBounds;
	private Rect subtitleBounds;
	private Rect backgroundBounds;

	private int iconWidth;
	private int iconHeight;
	private int titleWidth;
	private int titleHeight;
	private int subtitleWidth;
	private int subtitleHeight;
	private int viewWidth;
	private int viewHeight;

	public OtherPayView(Context context) {
		this(context, null);
	}

	public OtherPayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OtherPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		iconView = new ImageView(context);
		iconView.setImageBitmap(ResourceUtil.loadDensity560Bitmap(context, "google"));

		iconView.setScaleType(ImageView.ScaleType.FIT_XY);

		backgroundView = new ImageView(context);
		// Null if either nine-patch asset is missing, in which case the view gets no background.
		backgroundView.setBackgroundDrawable(ResourceUtil.createNinePatchPressedDrawable(context, "information_item_bg", "information_item_bg_select"));

		titleView = new TextView(context);
		titleView.setTextSize(labelTextSize);
		titleView.setTextColor(Color.BLACK);

		subtitleView = new TextView(context);
		subtitleView.setTextSize(labelTextSize);
		subtitleView.setTextColor(Color.BLACK);

		addView(backgroundView);
		addView(iconView);
		addView(titleView);
		addView(subtitleView);

		initBounds();
	}

	private void initBounds() {
		iconBounds = new Rect();
		titleBounds = new Rect();
		subtitleBounds = new Rect();
		backgroundBounds = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Example: viewWidth 720 with icon 100 tall and title and subtitle 40 each gives height
		// 360. The background then spans x 30..690 and y 60..300.
		backgroundBounds.left = edgePadding;
		backgroundBounds.top = 2 * edgePadding;
		backgroundBounds.right = viewWidth -edgePadding;
		backgroundBounds.bottom = viewHeight - 2 * edgePadding;
		backgroundView.layout(backgroundBounds.left, backgroundBounds.top, backgroundBounds.right, backgroundBounds.bottom);

		// Centered across the full view width: (720 - 100) / 2 = 310. The icon sits at y 90..190,
		// the title at 190..230 and the subtitle at 230..270.
		iconBounds.left = (viewWidth - iconWidth) / 2;
		iconBounds.top = backgroundBounds.top + edgePadding;
		iconBounds.right = iconBounds.left + iconWidth;
		iconBounds.bottom = iconBounds.top + iconHeight;
		iconView.layout(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom);

		titleBounds.left = (viewWidth - titleWidth) / 2;
		titleBounds.top = iconBounds.bottom;
		titleBounds.right = titleBounds.left + titleWidth;
		titleBounds.bottom = titleBounds.top + titleHeight;
		titleView.layout(titleBounds.left, titleBounds.top, titleBounds.right, titleBounds.bottom);

		subtitleBounds.left = (viewWidth - subtitleWidth) / 2;
		subtitleBounds.top = titleBounds.bottom;
		subtitleBounds.right = subtitleBounds.left + subtitleWidth;
		subtitleBounds.bottom = subtitleBounds.top + subtitleHeight;
		subtitleView.layout(subtitleBounds.left, subtitleBounds.top, subtitleBounds.right, subtitleBounds.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The height from the spec is replaced below; only the width follows the parent.
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		iconView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		iconWidth = iconView.getMeasuredWidth();
		iconHeight = iconView.getMeasuredHeight();
		// Re-measuring with EXACTLY specs locks each child to the natural size just read.
		iconView.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.EXACTLY));

		titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		titleWidth = titleView.getMeasuredWidth();
		titleHeight = titleView.getMeasuredHeight();
		titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

		subtitleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		subtitleWidth = subtitleView.getMeasuredWidth();
		subtitleHeight = subtitleView.getMeasuredHeight();
		subtitleView.measure(MeasureSpec.makeMeasureSpec(subtitleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(subtitleHeight, MeasureSpec.EXACTLY));

		// Six paddings: two above the background, one inside its top, and three below the
		// subtitle, of which two fall outside the background.
		viewHeight = iconHeight + titleHeight + subtitleHeight + edgePadding * 6;

		setMeasuredDimension(viewWidth, viewHeight);
	}
}
