/*
 * Root feedback screen: a bar with a back button, a centered title and a divider, above either a
 * history pane or a scrollable feedback form, with one of the two visible at a time. The
 * constructor creates HistoryView and AdviceView, whose constructors fill this class's public
 * widget fields such as listTitle, contentInput and commitButton, so those fields stay null until
 * then. showAdvice and showHistory swap visibility and keep historyShown in step. onMeasure stores
 * viewWidth and viewHeight and measures each child before onLayout places them from those values.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysato.game.sdk.resource.ResourceUtil;

public class FeedbackView extends ViewGroup {

    public ScrollView historyScroll;
    public LinearLayout feedbackList;

    public TextView listTitle;
    public TextView typeLabel;
    public TextView describeLabel;

    public EditText contentInput;
    public TextView commitButton;

    public ImageView divider;
    public ImageView backButton;

    public TextView titleText;
    public HistoryView historyView;

    public ScrollView adviceScroll;
    public AdviceView adviceView;

    /**
     * The shorter display side. HistoryView and AdviceView write it during construction, and this
     * constructor writes it again below; each scaled size divides it by 640.
     */
    int screenSize;

    private int viewHeight;
    private int historyHeight;
    private int adviceHeight;
    /**
     * Read by HistoryView as the gap between its title and its scroll list.
     */
    int listTopMargin;

    private int barHeight, dividerHeight;
    private int backButtonWidth;

    private int titleWidth, titleHeight;
    /**
     * Written by this view, HistoryView and AdviceView during measure, and read by all three in
     * layout.
     */
    int viewWidth;

    /**
     * Starts true to match adviceScroll being GONE after construction.
     */
    public boolean historyShown = true;

    public FeedbackView(Context context) {
        this(context, null);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyle) {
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
        titleText.setText(ResourceUtil.getLocalizedString(context, "feedback"));
        titleText.setSingleLine();
        addView(titleText);

        divider = new ImageView(context);
        divider.setScaleType(ImageView.ScaleType.FIT_XY);
        divider.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "title_bar_divider"));
        addView(divider);

        historyView = new HistoryView(this, context);
        addView(historyView);

        adviceScroll = new ScrollView(context);
        addView(adviceScroll);

        adviceView = new AdviceView(this, context);
        adviceScroll.addView(adviceView);
        adviceScroll.setVisibility(GONE);

        screenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);

        // With a 1080 side: bar 189 px, divider 6 px and list margin 67 px, all truncated.
        barHeight = screenSize * 112 / 640;
        dividerHeight = screenSize * 4 / 640;

        listTopMargin = screenSize * 40 / 640;

        // The intrinsic width also serves as the button's height, so the button is laid out
        // square.
        backButtonWidth = backButton.getDrawable().getIntrinsicWidth();

        setBackgroundColor(Color.WHITE);
    }

    /**
     * True while the history pane is shown.
     */
    public boolean isHistoryShown() {
        return historyShown;
    }

    public void showAdvice() {
        // Returns early when the form is already shown, so repeated calls change nothing.
        if (!historyShown) {
            return;
        }
        historyShown = false;
        historyView.setVisibility(GONE);
        adviceScroll.setVisibility(VISIBLE);
    }

    public void showHistory() {
        if (historyShown) {
            return;
        }
        historyShown = true;
        historyView.setVisibility(VISIBLE);
        adviceScroll.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the square button vertically: a bar of 189 and a width of 96 give top 46 and
        // bottom 142.
        backButton.layout(0,
                (barHeight - backButtonWidth) / 2,
                backButtonWidth,
                (barHeight + backButtonWidth) / 2);

        titleText.layout((viewWidth - titleWidth) / 2,
                (barHeight - titleHeight) / 2,
                (viewWidth + titleWidth) / 2,
                (barHeight + titleHeight) / 2);

        divider.layout(0, barHeight, viewWidth, barHeight + dividerHeight);
        historyView.layout(0, barHeight + dividerHeight, viewWidth, barHeight + dividerHeight + historyHeight);

        // The form's scroll view starts listTopMargin below the bar and runs to the bottom of this
        // view.
        adviceScroll.layout(0, barHeight + listTopMargin, viewWidth, viewHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        viewWidth = width;
        viewHeight = height;

        titleText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        titleWidth = titleText.getMeasuredWidth();
        titleHeight = titleText.getMeasuredHeight();
        // Second pass at the exact natural size, so the measured size equals the box given in
        // onLayout.
        titleText.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

        // The history pane fills the height below the bar and divider.
        historyHeight = height - barHeight - dividerHeight;
        historyView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(historyHeight, MeasureSpec.EXACTLY));

        // The first pass, with a zero unspecified width, sets adviceHeight from
        // AdviceView.onMeasure; the second pass fixes the full width and that height.
        adviceView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        adviceHeight = adviceView.getMeasuredHeight();
        adviceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(adviceHeight, MeasureSpec.EXACTLY));
        // The scroll view gets the history pane's height, so a taller form scrolls inside it.
        adviceScroll.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(historyHeight, MeasureSpec.EXACTLY));


        setMeasuredDimension(viewWidth, viewHeight);
    }

}
