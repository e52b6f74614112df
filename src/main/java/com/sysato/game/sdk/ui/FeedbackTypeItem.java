/*
 * One choice in the type grid: an icon followed on the same row by a gray text label. onMeasure
 * measures both at natural size and sizes the item to their summed width and the taller of the two
 * heights. onLayout then centers each child vertically in that height and places the label after
 * the icon, with the grid's horizontalSpacing between them.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class FeedbackTypeItem extends ViewGroup {

    private Rect labelBounds;
    private Rect iconBounds;

    /**
     * Package-visible so FeedbackTypeClickListener can swap the icon bitmap on selection.
     */
    TextView label;
    ImageView icon;

    private int textWidth, textHeight;
    private int iconWidth, iconHeight;
    private int totalWidth, maxHeight;

    final FeedbackGridView owner;

    public FeedbackTypeItem(FeedbackGridView gridView, Context context) {
        super(context);

        owner = gridView;

        label = new TextView(context);
        label.setTextColor(Color.GRAY);

        icon = new ImageView(context);

        addView(label);
        addView(icon);

        labelBounds = new Rect();
        iconBounds = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        iconBounds.left = 0;
        // Vertical centering: with maxHeight 60 and a 40 px icon, the top is 10.
        iconBounds.top = (maxHeight - iconHeight) / 2;
        iconBounds.right = iconBounds.left + iconWidth;
        iconBounds.bottom = iconBounds.top + iconHeight;
        icon.layout(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom);

        // horizontalSpacing is read from the owning grid at each layout, so changing it on the
        // grid moves the label at the next layout.
        labelBounds.left = iconBounds.right + owner.horizontalSpacing;
        labelBounds.top = (maxHeight - textHeight) / 2;
        labelBounds.right = labelBounds.left + textWidth;
        labelBounds.bottom = labelBounds.top + textHeight;
        label.layout(labelBounds.left, labelBounds.top, labelBounds.right, labelBounds.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        label.measure(w, h);
        textWidth = label.getMeasuredWidth();
        textHeight = label.getMeasuredHeight();

        icon.measure(w, h);
        iconWidth = icon.getMeasuredWidth();
        iconHeight = icon.getMeasuredHeight();

        totalWidth = textWidth + iconWidth;
        // The taller child sets the row height, so the shorter child is the one offset by
        // centering.
        maxHeight = Math.max(textHeight, iconHeight);
        setMeasuredDimension(totalWidth, maxHeight);
    }
}
