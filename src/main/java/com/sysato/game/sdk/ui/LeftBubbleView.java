/*
 * One chat row with the message on the left: a gray time label centered at the top and, below it,
 * a message bubble drawn with the "bubble_left" nine-patch, with web URLs made clickable.
 * onMeasure pads the time label's size and caps the message width at four fifths of the row.
 * onLayout places both from those stored sizes, so it depends on onMeasure having run. The row's
 * height is the padded time height plus the message height.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysato.game.sdk.resource.ResourceUtil;

public class LeftBubbleView extends ViewGroup {

    public TextView timeView;
    public TextView messageView;

    private int viewWidth;
    private int viewHeight;

    private int timeWidth;
    private int timeHeight;

    private int messageWidth;
    private int messageHeight;

    private int verticalPadding;
    private int horizontalPadding;

    private float timeTextSize = 12;
    private float messageTextSize = 14;

    private Rect timeBounds;
    private Rect bubbleBounds;


    public LeftBubbleView(Context context) {
        super(context);

        // Runs before the children are built because setPadding below reads the padding fields.
        initialize();

        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextColor(Color.parseColor("#9e9e9e"));
        timeView.setTextSize(timeTextSize);
        addView(timeView);

        messageView = new TextView(context);
        messageView.setAutoLinkMask(Linkify.WEB_URLS);
        messageView.setGravity(Gravity.LEFT);
        messageView.setBackgroundDrawable(ResourceUtil.loadNinePatchDrawable(context, "bubble_left"));
        messageView.setTextSize(messageTextSize);
        messageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        addView(messageView);
    }

    private void initialize() {
        timeBounds = new Rect();
        bubbleBounds = new Rect();

        // Raw pixel values, not scaled by screen size or density.
        verticalPadding = 25;
        horizontalPadding = 45;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the padded time box: a row of 1080 and a timeWidth of 200 give left 440.
        timeBounds.left = (viewWidth - timeWidth) / 2;
        timeBounds.top = 0;
        timeBounds.right = timeBounds.left + timeWidth;
        timeBounds.bottom = timeHeight;
        timeView.layout(timeBounds.left, timeBounds.top, timeBounds.right, timeBounds.bottom);

        // The bubble is inset horizontalPadding (45 px) from the left edge and sits right under
        // the time box.
        bubbleBounds.left = horizontalPadding;
        bubbleBounds.top = timeBounds.bottom;
        bubbleBounds.right = bubbleBounds.left + messageWidth;
        bubbleBounds.bottom = bubbleBounds.top + messageHeight;
        messageView.layout(bubbleBounds.left, bubbleBounds.top, bubbleBounds.right, bubbleBounds.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        viewWidth = width;

        final int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        timeView.measure(w, h);
        timeWidth = timeView.getMeasuredWidth();
        timeHeight = timeView.getMeasuredHeight();

        // Adds padding on each side, e.g. 100 x 40 text becomes 190 x 90, then re-measures exactly
        // at that size so the centered text has room around it.
        timeWidth += horizontalPadding * 2;
        timeHeight += verticalPadding * 2;

        timeView.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));

        // AT_MOST lets short messages stay narrow while long ones wrap at 4/5 of the row, e.g. 864
        // px of 1080.
        int maxMessageWidth = width * 4 / 5;
        messageView.measure(MeasureSpec.makeMeasureSpec(maxMessageWidth, MeasureSpec.AT_MOST), w);
        messageWidth = messageView.getMeasuredWidth();
        messageHeight = messageView.getMeasuredHeight();

        viewHeight = timeHeight + messageHeight;

        setMeasuredDimension(viewWidth, viewHeight);
    }

}
