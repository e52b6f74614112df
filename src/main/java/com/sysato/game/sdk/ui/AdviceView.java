/*
 * Builds a vertical form that collects a feedback type, a text description and a commit press: a
 * type label, a FeedbackGridView selector, a describe label, a multi-line EditText and a commit
 * button. The constructor creates the widgets and stores most of them on public fields of the
 * owning FeedbackView, so the owner and this view share the same instances. Sizes scale from the
 * shorter screen side against a 640 base. onMeasure must run before onLayout, because it records
 * each child's size and writes owner.viewWidth, which onLayout reads for the right edges of the
 * input and the button.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sysato.game.sdk.resource.ResourceUtil;

public class AdviceView extends ViewGroup {

    public FeedbackGridView typeSelector;

    private Rect labelBounds;
    private Rect typeBounds;
    private Rect contentBounds;
    private Rect commitBounds;

    private Rect describeBounds;

    private int typeWidth, typeHeight;
    private int labelWidth, labelHeight;
    private int pageWidth;
    private int commitHeight;
    private int buttonWidth;
    private int buttonHeight;

    private int sideMargin;
    private int gap;

    private int topInset;

    private int describeWidth;
    private int describeHeight;
    private int contentInputHeight;
    /**
     * The FeedbackView whose typeLabel, describeLabel, contentInput, commitButton and viewWidth
     * this view both assigns and reads.
     */
    final FeedbackView owner;

    public AdviceView(FeedbackView view, Context context) {

        super(context);

        owner = view;

        // Assigned here because FeedbackView's constructor sets screenSize only after creating
        // this view, and the scaled sizes at the end of this constructor read it. Using the
        // shorter display side keeps those sizes the same in portrait and landscape.
        view.screenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);

        view.typeLabel = new TextView(context);
        view.typeLabel.setText(ResourceUtil.getLocalizedString(context, "advice_type"));
        view.typeLabel.setGravity(Gravity.CENTER);
        view.typeLabel.setTextColor(Color.BLACK);
        addView(view.typeLabel);

        typeSelector = new FeedbackGridView(context);
        addView(typeSelector);

        view.describeLabel = new TextView(context);
        view.describeLabel.setText(ResourceUtil.getLocalizedString(context, "advice_describe"));
        view.describeLabel.setGravity(Gravity.CENTER);
        view.describeLabel.setTextColor(Color.BLACK);
        addView(view.describeLabel);

        view.contentInput = new EditText(context);
        view.contentInput.setTextColor(Color.BLACK);
        view.contentInput.setGravity(Gravity.NO_GRAVITY);
        view.contentInput.setBackgroundDrawable(ResourceUtil.loadNinePatchDrawable(context, "commit_feed_content_bg"));
        addView(view.contentInput);

        view.commitButton = new TextView(context);
        view.commitButton.setGravity(Gravity.CENTER);
        view.commitButton.setTextColor(Color.BLACK);
        view.commitButton.setTextSize(17);
        view.commitButton.setText(ResourceUtil.getLocalizedString(context, "feedback_commit"));
        view.commitButton.setSingleLine();
        view.commitButton.setBackgroundDrawable(ResourceUtil.loadNinePatchDrawable(context, "commit_feed_commit_bg"));
        addView(view.commitButton);

        // The button's measured size is the full shorter side wide and 110/640 of it tall, e.g. a
        // 1080 side gives 185 (1080 * 110 / 640 = 185.6, truncated).
        buttonWidth = view.screenSize;
        buttonHeight = view.screenSize * 110 / 640;

        labelBounds = new Rect();
        typeBounds = new Rect();
        contentBounds = new Rect();
        commitBounds = new Rect();
        describeBounds = new Rect();

        // Integer scaling truncates: with a 1080 side, sideMargin is 42, gap is 25 and topInset is
        // 50.
        sideMargin = view.screenSize * 25 / 640;
        gap = view.screenSize * 15 / 640;
        topInset = view.screenSize * 30 / 640;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Each child sits below the previous one plus one gap, starting at the top; the Rects are
        // reused on every pass, so layout allocates nothing.
        labelBounds.left = sideMargin;
        labelBounds.top = 0;
        labelBounds.right = labelBounds.left + labelWidth;
        labelBounds.bottom = labelBounds.top + labelHeight;
        owner.typeLabel.layout(labelBounds.left, labelBounds.top, labelBounds.right, labelBounds.bottom);

        typeBounds.left = sideMargin;
        typeBounds.top = labelBounds.bottom + gap;
        typeBounds.right = typeBounds.left + typeWidth;
        typeBounds.bottom = typeBounds.top + typeHeight;
        typeSelector.layout(typeBounds.left, typeBounds.top, typeBounds.right, typeBounds.bottom);

        // Unlike the other children, the describe label's left edge is gap rather than sideMargin,
        // e.g. 25 px instead of 42 px on a 1080 side.
        describeBounds.left = gap;
        describeBounds.top = typeBounds.bottom + gap;
        describeBounds.right = describeBounds.left + describeWidth;
        describeBounds.bottom = describeBounds.top + describeHeight;
        owner.describeLabel.layout(describeBounds.left, describeBounds.top, describeBounds.right, describeBounds.bottom);

        contentBounds.left = sideMargin;
        contentBounds.top = describeBounds.bottom + gap;
        // owner.viewWidth comes from onMeasure, so the input spans the width less sideMargin on
        // each side.
        contentBounds.right = owner.viewWidth - sideMargin;
        contentBounds.bottom = contentBounds.top + contentInputHeight;
        owner.contentInput.layout(contentBounds.left, contentBounds.top, contentBounds.right, contentBounds.bottom);

        commitBounds.left = sideMargin;
        commitBounds.top = contentBounds.bottom + gap;
        commitBounds.right = owner.viewWidth - sideMargin;
        commitBounds.bottom = commitBounds.top + buttonHeight;
        owner.commitButton.layout(commitBounds.left, commitBounds.top, commitBounds.right, commitBounds.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Writes the shared width on the owner; FeedbackView and HistoryView also overwrite it in
        // their own measure passes, so whichever ran last sets the edges used in layout.
        owner.viewWidth = width;
        pageWidth = owner.viewWidth;

        // The input is half as tall as it is wide, e.g. 540 px for a 1080 px width.
        contentInputHeight = owner.viewWidth / 2;

        // UNSPECIFIED in both directions yields the label's natural text size.
        owner.typeLabel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        labelWidth = owner.typeLabel.getMeasuredWidth();
        labelHeight = owner.typeLabel.getMeasuredHeight();

        // An exact width with unbounded height lets the selector report the height its rows need.
        typeSelector.measure(MeasureSpec.makeMeasureSpec(owner.viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        typeWidth = typeSelector.getMeasuredWidth();
        typeHeight = typeSelector.getMeasuredHeight();

        owner.describeLabel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        describeWidth = owner.describeLabel.getMeasuredWidth();
        describeHeight = owner.describeLabel.getMeasuredHeight();

        owner.contentInput.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentInputHeight, MeasureSpec.EXACTLY));

        owner.commitButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));

        // Five gaps plus every child's height: e.g. gap 25, label 50, selector 200, describe 50,
        // input 540 and button 185 give 125 + 1025 = 1150.
        int adviceHeight = gap * 5 + contentInputHeight + labelHeight + typeHeight + describeHeight + buttonHeight;

        setMeasuredDimension(width, adviceHeight);
    }
}
