/*
 * Stacks a title bar across the top, a list without dividers filling the space beneath it, and a
 * centred message that starts hidden. onMeasure records the sizes of the children and of the
 * layout itself, and onLayout positions every child from those fields, so the two run as a pair in
 * each layout pass. The message is given bounds on every pass whatever its visibility, so making
 * it visible needs no change here.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.sysato.game.sdk.resource.ResourceUtil;

public class InfoListLayout extends ViewGroup {
	public TextView emptyView;

	public ListView list;

	public TitleBar header;

	private int emptyWidth, emptyHeight;

	private int headerWidth, headerHeight;

	private int totalWidth, totalHeight;

	private int viewWidth, viewHeight;

	private Rect listBounds;
	private Rect headerBounds;
	private Rect emptyBounds;

	public InfoListLayout(Context context) {
		this(context, null);
	}

	public InfoListLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfoListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		list = new ListView(context);
		// Passing null removes the dividers between list rows.
		list.setDivider(null);
		this.addView(list);

		header = new TitleBar(context);
		header.titleText.setText(ResourceUtil.getLocalizedString(context, "information"));
		this.addView(header);

		emptyView = new TextView(context);
		emptyView.setText(ResourceUtil.getLocalizedString(context, "empty_information"));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(Color.BLACK);
		emptyView.setTextSize(20f);
		// Starts GONE, but onLayout still assigns it bounds below the header.
		emptyView.setVisibility(View.GONE);
		this.addView(emptyView);

		initRects();

		setBackgroundColor(Color.WHITE);
	}

	private void initRects() {
		listBounds = new Rect();
		headerBounds = new Rect();
		emptyBounds = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		headerBounds.left = 0;
		headerBounds.top = 0;
		headerBounds.right = headerBounds.left + headerWidth;
		headerBounds.bottom = headerBounds.top + headerHeight;
		header.layout(headerBounds.left, headerBounds.top, headerBounds.right, headerBounds.bottom);

		// Centred horizontally just below the header: with totalWidth 720 and emptyWidth 200 it
		// spans 260 to 460.
		emptyBounds.left = (totalWidth - emptyWidth) / 2;
		emptyBounds.top = headerBounds.bottom;
		emptyBounds.right = emptyBounds.left + emptyWidth;
		emptyBounds.bottom = emptyBounds.top + emptyHeight;
		emptyView.layout(emptyBounds.left, emptyBounds.top, emptyBounds.right, emptyBounds.bottom);

		listBounds.left = 0;
		listBounds.top = headerBounds.bottom;
		listBounds.right = listBounds.left + viewWidth;
		// The list runs from the header's bottom down to the full measured height, so it fills
		// everything below the title bar.
		listBounds.bottom = totalHeight;
		list.layout(listBounds.left, listBounds.top, listBounds.right, listBounds.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the spec sizes are read, so the layout takes exactly the size offered whatever the
		// spec mode.
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		viewWidth = width;
		viewHeight = height;
		// The list is measured at the layout's whole width and height.
		list.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));

		// This unconstrained pass only supplies the header's natural height; its width is then
		// forced to the full layout width.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerWidth = width;
		headerHeight = header.getMeasuredHeight();
		header.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));

		emptyView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		emptyWidth = emptyView.getMeasuredWidth();
		emptyHeight = emptyView.getMeasuredHeight();
		emptyView.measure(MeasureSpec.makeMeasureSpec(emptyWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(emptyHeight, MeasureSpec.EXACTLY));

		totalWidth = width;
		totalHeight = height;
		setMeasuredDimension(totalWidth, totalHeight);
	}
}
