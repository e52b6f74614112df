/*
 * Standalone bar with a back button at the left, a single-line title centered on it and a divider
 * image underneath. Heights scale from the shorter screen side, so the bar's height is fixed at
 * construction while its width comes from the parent's spec. onMeasure records the width and
 * re-measures the title. onLayout centers the back button and the title within barHeight and
 * stretches the divider across the width.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.game.sdk.resource.ResourceUtil;

public class TitleBar extends ViewGroup {

    public TextView titleText;
    public ImageView divider;
    public ImageView backButton;

    private int viewWidth, viewHeight;
    private int barHeight, dividerHeight;

    private int backButtonWidth;
    private int titleWidth, titleHeight;
    private int totalHeight;


    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        backButton = new ImageView(context);
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        backButton.setImageDrawable(ResourceUtil.createPressedStateDrawable(context,
                "back_btn", 127));
        addView(backButton);

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(28);
        titleText.setText(ResourceUtil.getLocalizedString(context, "login"));
        titleText.setSingleLine();
        addView(titleText);

        divider = new ImageView(context);
        divider.setScaleType(ImageView.ScaleType.FIT_XY);
        divider.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "title_bar_divider"));
        addView(divider);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Using the shorter side keeps the bar the same height in portrait and landscape; with a
        // 1080 side the bar is 189 px and the divider 6 px.
        int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        barHeight = minSize * 112 / 640;
        dividerHeight = minSize * 4 / 640;

        // Serves as both the width and the height of the back button, which is laid out square.
        backButtonWidth = backButton.getDrawable().getIntrinsicWidth();

        // The title is measured here at its natural size, and again on each measure pass, so text
        // set later gets its own width and height.
        final int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        titleText.measure(w, h);
        titleWidth = titleText.getMeasuredWidth();
        titleHeight = titleText.getMeasuredHeight();

        // Fixed measured height, e.g. 189 + 6 = 195 px on a 1080 side.
        totalHeight = barHeight + dividerHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the button vertically in the bar: with a barHeight of 189 and a width of 96, the
        // top is 46 and the bottom 142.
        backButton.layout(0,
                (barHeight - backButtonWidth) / 2,
                backButtonWidth,
                (barHeight + backButtonWidth) / 2);
        // Centers the title both ways inside the bar using the size stored by the last measure
        // pass, e.g. a width of 1080 and a titleWidth of 300 give left 390 and right 690.
        titleText.layout((viewWidth - titleWidth) / 2,
                (barHeight - titleHeight) / 2,
                (viewWidth + titleWidth) / 2,
                (barHeight + titleHeight) / 2);

        // The divider spans the full width just below the bar and is dividerHeight tall.
        divider.layout(0, barHeight, viewWidth, barHeight + dividerHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        viewWidth = width;
        viewHeight = height;

        // Re-measures the title at its natural size, then exactly at that size so layout in
        // onLayout matches.
        titleText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        titleWidth = titleText.getMeasuredWidth();
        titleHeight = titleText.getMeasuredHeight();
        titleText.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

        // The height spec is ignored: the bar always reports totalHeight.
        setMeasuredDimension(viewWidth, totalHeight);
    }
}
