/*
 * Lays out five feedback-type items in a three-column grid of two rows, each with an icon and a
 * localized label. onMeasure sizes the cells from the given width and the items' natural height,
 * and onLayout places item i at row i/3, column i%3 using those sizes. The item at selectedIndex
 * starts with the selected icon, and the others with the unselected one.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.sysato.game.sdk.resource.ResourceUtil;

public class FeedbackGridView extends ViewGroup {

	public String[] feedbackKeys = {
			"feedback_question",
			"feedback_improve",
			"feedback_content",
			"feedback_novice",
			"feedback_other",
	};

	FeedbackTypeItem[] items = new FeedbackTypeItem[5];
	private Rect[] cellBounds = new Rect[5];
	private int cellWidth;
	private int cellHeight;
	private int gridWidth;
	private int gridHeight;
	int horizontalSpacing;
	private int verticalSpacing;
	/**
	 * Index into items and feedbackKeys of the chosen type; item 0 is chosen when the grid is
	 * built.
	 */
	public int selectedIndex = 0;

	public FeedbackGridView(Context context) {
		super(context);
		for (int i = 0; i < 5; i++) {
			items[i] = new FeedbackTypeItem(this, context);
			items[i].icon.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context, "more_feedback_type_unselect_dark"));
			items[i].label.setText(ResourceUtil.getLocalizedString(context, feedbackKeys[i]));
			items[i].setTag(feedbackKeys[i]);
			items[i].setOnClickListener(new FeedbackTypeClickListener(this, i, context));
			addView(items[i]);
		}
		// Runs after the loop so the default item's unselected icon is replaced by the selected
		// one.
		items[selectedIndex].icon.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context, "more_feedback_type_select_dark")); // default selected
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int w = MeasureSpec.getSize(widthMeasureSpec);
		// The spacings scale against a 640-wide reference, from the grid width (w rounded down to
		// a multiple of 3). Example: a 960 grid gives verticalSpacing 52 and horizontalSpacing 15.
		verticalSpacing = w / 3 * 3 * 35 / 640;
		horizontalSpacing = w / 3 * 3 * 10 / 640;

		for (int i = 0; i < 5; i++) {
			items[i].measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			cellWidth = w / 3;
			// Each pass overwrites cellHeight, so the last item's height plus verticalSpacing sets
			// the height of every cell.
			cellHeight = items[i].getMeasuredHeight() + verticalSpacing;
		}

		gridWidth = cellWidth * 3;
		// Five items fill two rows (indices 0-2 and 3-4), leaving the last cell of row two empty.
		gridHeight = 2 * cellHeight;

		setMeasuredDimension(gridWidth, gridHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < 5; i++) {
			cellBounds[i] = new Rect();
			// Example with cellWidth 320: item 4 gets row 1, column 1, so it spans x 320..640, one
			// cell height down.
			int row = i / 3;
			int col = i % 3;
			cellBounds[i].left = col * cellWidth;
			cellBounds[i].top = row * cellHeight;
			cellBounds[i].right = cellBounds[i].left + cellWidth;
			cellBounds[i].bottom = cellBounds[i].top + cellHeight;
			items[i].layout(cellBounds[i].left, cellBounds[i].top, cellBounds[i].right, cellBounds[i].bottom);
		}
	}

}
