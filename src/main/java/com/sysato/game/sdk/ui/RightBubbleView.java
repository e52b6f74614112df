/*
 * Mirror of the left bubble row for messages on the right: the time label is centered on top and a
 * black-text bubble drawn with the "bubble_right" nine-patch is right-aligned below it, with web
 * URLs made clickable. onMeasure stores the padded time size, the capped message size and the
 * total height. onLayout reads those values, so it must follow a measure pass.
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

public class RightBubbleView extends ViewGroup {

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


    public RightBubbleView(Context context) {
        super(context);

        // Called before setPadding below, which reads the padding fields it sets.
        initialize();

        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextColor(Color.parseColor("#9e9e9e"));
        timeView.setTextSize(timeTextSize);
        addView(timeView);

        messageView = new TextView(context);
        messageView.setAutoLinkMask(Linkify.WEB_URLS);
        messageView.setGravity(Gravity.LEFT);
        messageView.setTextColor(Color.BLACK);
        messageView.setBackgroundDrawable(ResourceUtil.loadNinePatchDrawable(context, "bubble_right"));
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
        // Centers the padded time box horizontally over the row.
        timeBounds.left = (viewWidth - timeWidth) / 2;
        timeBounds.top = 0;
        timeBounds.right = timeBounds.left + timeWidth;
        timeBounds.bottom = timeHeight;
        timeView.layout(timeBounds.left, timeBounds.top, timeBounds.right, timeBounds.bottom);

        // Right-aligns the bubble 45 px in from the right edge: a row of 1080 and a messageWidth
        // of 500 give left 535 and right 1035.
        bubbleBounds.right = viewWidth - horizontalPadding;
        bubbleBounds.left = bubbleBounds.right - messageWidth;
        bubbleBounds.top = timeBounds.bottom;
        // viewHeight equals timeHeight + messageHeight, so this bottom is the top plus the
        // measured message height.
        bubbleBounds.bottom = viewHeight;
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

        // Pads the measured time size by the paddings on each side, e.g. 100 x 40 becomes 190 x
        // 90, before measuring exactly at that size.
        timeWidth += horizontalPadding * 2;
        timeHeight += verticalPadding * 2;

        timeView.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));

        // Caps the bubble at 4/5 of the row, while AT_MOST keeps short messages narrow; the height
        // stays unbounded, so wrapped text grows the bubble.
        int maxMessageWidth = width * 4 / 5;
        messageView.measure(MeasureSpec.makeMeasureSpec(maxMessageWidth, MeasureSpec.AT_MOST), w);
        messageWidth = messageView.getMeasuredWidth();
        messageHeight = messageView.getMeasuredHeight();

        viewHeight = timeHeight + messageHeight;

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
