/*
 * History pane: a gray title row of fixed height over a ScrollView that holds a vertical
 * LinearLayout. The constructor creates these widgets and stores them on the owning FeedbackView's
 * listTitle, feedbackList and historyScroll fields. onMeasure sizes the title exactly, measures
 * the list for its full content height and gives the scroll view the height left under the title.
 * onLayout places them using owner.viewWidth and owner.listTopMargin.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysato.game.sdk.resource.ResourceUtil;

class HistoryView extends ViewGroup {

    final FeedbackView owner;
    private int screenWidth;

    private int titleHeight;
    private int listHeight;

    private int listWidth;
    private int scrollWidth;
    private int scrollHeight;

    public HistoryView(FeedbackView view, Context context) {
        super(context);

        owner = view;

        view.listTitle = new TextView(context);
        view.listTitle.setGravity(Gravity.CENTER);
        view.listTitle.setTextColor(Color.BLACK);
        view.listTitle.setSingleLine();
        view.listTitle.setTextSize(20);
        view.listTitle.setBackgroundColor(Color.LTGRAY);
        view.listTitle.setText(ResourceUtil.getLocalizedString(context, "commit_new_feedback"));
        addView(view.listTitle);

        view.feedbackList = new LinearLayout(context);
        view.feedbackList.setOrientation(LinearLayout.VERTICAL);

        view.historyScroll = new ScrollView(context);
        addView(view.historyScroll);
        view.historyScroll.addView(view.feedbackList);

        // This is the first write to the owner's screenSize, since FeedbackView creates this view
        // before setting it itself.
        view.screenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);

        screenWidth = view.screenSize;
        // The title row is 110/640 of the shorter side, e.g. 185 px on a 1080 side.
        titleHeight = view.screenSize * 110 / 640;

        listWidth = view.screenSize;
        scrollWidth = view.screenSize;

        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        owner.listTitle.layout(0, 0, owner.viewWidth, titleHeight);
        // The scroll view starts listTopMargin below the title but ends at titleHeight +
        // scrollHeight, the bottom of this view.
        owner.historyScroll.layout(0, titleHeight + owner.listTopMargin,
                owner.viewWidth, titleHeight + scrollHeight);
        owner.feedbackList.layout(0, 0, owner.viewWidth, listHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        owner.listTitle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

        // An UNSPECIFIED height lets the list report its full content height; the stored
        // listHeight is only a hint here and is replaced right after.
        owner.feedbackList.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(listHeight, MeasureSpec.UNSPECIFIED));
        listHeight = owner.feedbackList.getMeasuredHeight();

        // The scroll view takes whatever is left under the title, e.g. 1500 - 185 = 1315.
        scrollHeight = height - titleHeight;

        owner.historyScroll.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(scrollHeight, MeasureSpec.EXACTLY));

        owner.viewWidth = width;

        setMeasuredDimension(width, height);
    }
}
