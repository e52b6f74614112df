/*
 * Builds a card of three text lines over a nine-patch shadow background, whose frame is centred
 * horizontally and sized from the shorter screen side. The constructor creates the four children
 * and fixes the frame width. onMeasure sizes each child to its natural content and derives the
 * card height and the frame height from the text heights. onLayout then places the frame, stacks
 * the title and subtitle against its left edge and aligns the right-hand text to its right edge.
 * onLayout reads only fields written by the constructor and onMeasure, so it relies on the
 * framework running measure before layout.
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

public class InfoCardView extends ViewGroup {
	public TextView titleView;
	public TextView subtitleView;

	public ImageView shadowView;

	public TextView rightView;

	private int shadowWidth;

	private int shadowHeight;

	/**
	 * Width handed down by the parent in onMeasure, used to centre the frame.
	 */
	private int viewWidth;

	private int viewHeight;

	private int rightWidth;
	private int rightHeight;

	/**
	 * frameWidth is fixed once in the constructor as the shorter screen side minus two horizontal
	 * margins, e.g. 720 - 90 = 630, while frameHeight is recomputed on each measure from the text
	 * heights.
	 */
	private int frameWidth;
	private int frameHeight;

	/**
	 * These sizes go through TextView.setTextSize(float), so they are scaled pixels; the margins
	 * below are raw pixels with no density scaling.
	 */
	private static int titleSize = 20;
	private static int subtitleSize = 15;

	private int horizontalMargin = 45;
	private int verticalMargin = 30;
	private int innerMargin = 20;
	private int gapMargin = 25;

	private int titleWidth;
	private int titleHeight;

	private int subtitleWidth;
	private int subtitleHeight;

	private Rect titleBounds;
	private Rect subtitleBounds;
	private Rect rightBounds;
	private Rect frameBounds;

	public InfoCardView(Context context) {
		this(context, null);
	}

	public InfoCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfoCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		shadowView = new ImageView(context);
		shadowView.setBackgroundDrawable(ResourceUtil.createNinePatchPressedDrawable(context,
				"information_shadow", "information_shadow_click"));
		this.addView(shadowView);

		titleView = new TextView(context);
		titleView.setTextSize(titleSize);
		titleView.setTextColor(Color.BLACK);
		this.addView(titleView);

		subtitleView = new TextView(context);
		subtitleView.setTextSize(subtitleSize);
		subtitleView.setTextColor(Color.BLACK);
		this.addView(subtitleView);

		rightView = new TextView(context);
		rightView.setTextSize(subtitleSize);
		rightView.setTextColor(Color.BLACK);
		this.addView(rightView);

		initRects();

		// Taking the smaller of width and height keeps the frame width the same in portrait and
		// landscape.
		int min = Math.min(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		frameWidth = min - horizontalMargin * 2;
	}

	private void initRects() {
		titleBounds = new Rect();
		subtitleBounds = new Rect();
		rightBounds = new Rect();
		frameBounds = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With viewWidth 720 and frameWidth 630 the frame starts at x 45; its top sits two
		// vertical margins down, and because frameHeight is viewHeight minus those same two
		// margins, the frame bottom always lands on the card's bottom edge.
		frameBounds.left = (viewWidth - frameWidth) / 2;
		frameBounds.top = verticalMargin * 2;
		frameBounds.right = frameBounds.left + frameWidth;
		frameBounds.bottom = frameBounds.top + frameHeight;
		shadowView.layout(frameBounds.left, frameBounds.top, frameBounds.right, frameBounds.bottom);

		// Title and subtitle share a left inset of two inner margins, 40 px, inside the frame.
		titleBounds.left = frameBounds.left + innerMargin + innerMargin;
		titleBounds.top = frameBounds.top + verticalMargin;
		titleBounds.right = titleBounds.left + viewWidth;
		titleBounds.bottom = titleBounds.top + titleHeight;
		titleView.layout(titleBounds.left, titleBounds.top, titleBounds.right, titleBounds.bottom);

		subtitleBounds.left = frameBounds.left + innerMargin + innerMargin;
		// The subtitle hangs one gap margin below the title's bottom, so a taller title pushes it
		// down.
		subtitleBounds.top = titleBounds.bottom + gapMargin;
		subtitleBounds.right = subtitleBounds.left + viewWidth;
		subtitleBounds.bottom = subtitleBounds.top + subtitleHeight;
		subtitleView.layout(subtitleBounds.left, subtitleBounds.top, subtitleBounds.right,
				subtitleBounds.bottom);

		// The right text is anchored by its right edge, two inner margins in from the frame, and
		// extends leftward by its measured width; its top matches the title's.
		rightBounds.right = frameBounds.right - innerMargin - innerMargin;
		rightBounds.left = rightBounds.right - rightWidth;
		rightBounds.top = frameBounds.top + verticalMargin;
		rightBounds.bottom = rightBounds.top + rightHeight;
		rightView.layout(rightBounds.left, rightBounds.top, rightBounds.right, rightBounds.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Each child is measured once with no constraint to learn its natural size, then again at
		// exactly that size, so its measured size equals the bounds onLayout gives it.
		titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		titleWidth = titleView.getMeasuredWidth();
		titleHeight = titleView.getMeasuredHeight();
		titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

		subtitleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		subtitleWidth = subtitleView.getMeasuredWidth();
		subtitleHeight = subtitleView.getMeasuredHeight();
		subtitleView.measure(MeasureSpec.makeMeasureSpec(subtitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(subtitleHeight, MeasureSpec.EXACTLY));

		rightView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		rightWidth = rightView.getMeasuredWidth();
		rightHeight = rightView.getMeasuredHeight();
		rightView.measure(MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(rightHeight, MeasureSpec.EXACTLY));

		shadowView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		shadowWidth = shadowView.getMeasuredWidth();
		shadowHeight = shadowView.getMeasuredHeight();
		shadowView.measure(MeasureSpec.makeMeasureSpec(shadowWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(shadowHeight, MeasureSpec.EXACTLY));

		// Example: titleHeight 40 and subtitleHeight 30 give viewHeight 40 + 30 + 120 + 25 = 215
		// and frameHeight 155; the title then spans 90 to 130 and the subtitle 155 to 185, leaving
		// one vertical margin of frame below it.
		viewHeight = titleHeight + subtitleHeight + verticalMargin * 4 + gapMargin;
		frameHeight = viewHeight - verticalMargin * 2;
		setMeasuredDimension(viewWidth, viewHeight);
	}
}
