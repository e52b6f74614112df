package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sysato.game.sdk.ToggleChangedListener;

/**
 * ON/OFF style widget to provide visually toggling between two states.
 *
 * <p>
 * The view is a two states switch can work with user gesture to control state changing.
 *
 */
public class ToggleSwitch extends ImageView {

    /**
     * True means the thumb rests at the left edge; false puts it at the right edge.
     */
    private boolean toggleState = true;
    /**
     * Set only while a press that began on the thumb is being tracked; onDraw then follows touchX
     * instead of the resting position.
     */
    public boolean dragging = false;
    public int viewWidth;
    public int viewHeight;
    public int thumbWidth;
    public int thumbHeight;

    private int downX;
    private int touchX;

    private Rect bounds;
    private Paint paint;
    private Bitmap thumbBitmap;
    private Bitmap trackBitmap;

    private ToggleChangedListener changedListener;


    /**
     * Construct init the view with thumb bitmap and track bitmap.
     */
    public ToggleSwitch(Context context, Bitmap thumb, Bitmap track) {

        super(context);
        thumbBitmap = thumb;
        trackBitmap = track;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        bounds = new Rect();
    }

    public ToggleChangedListener getChangedListener() {
        return changedListener;
    }

    /**
     * Responder method to draw the view in the screen.
     *
     * Draw the thumb image in place correspond to current state.
     *
     * @param canvas canvas used to draw view contents
     */
    @Override
    protected void onDraw(Canvas canvas) {

        bounds.set(0, 0, viewWidth, viewHeight);
        canvas.drawBitmap(trackBitmap, null, bounds, paint);

        // The thumb is centred vertically in the track; with thumbHeight equal to thumbWidth it
        // can be taller than the view and then top goes negative.
        bounds.top = (viewHeight - thumbHeight) / 2;
        bounds.bottom = bounds.top + thumbHeight;
        if (dragging) {
            // Centre the thumb under the finger, then clamp so it never leaves the track, e.g.
            // width 300 and thumb 170 keep left within 0..130.
            int left = touchX - thumbWidth / 2;
            if (left < 0) {
                left = 0;
            } else if (left > viewWidth - thumbWidth) {
                left = viewWidth - thumbWidth;
            }
            bounds.set(left, bounds.top, left + thumbWidth, bounds.bottom);
            canvas.drawBitmap(thumbBitmap, null, bounds, null);
        } else {
            if (toggleState) {
                bounds.set(0, bounds.top, thumbWidth, bounds.bottom);
            } else {
                bounds.set(viewWidth - thumbWidth, bounds.top, viewWidth, bounds.bottom);
            }
            canvas.drawBitmap(thumbBitmap, null, bounds, null);
        }
    }

    /**
     * Measure the view and its content to determine the measured width and the measured height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        viewWidth = width;
        viewHeight = height;

        // The thumb is 17/30 of the width and square, e.g. width 300 gives a 170 by 170 thumb.
        thumbWidth = width * 17 / 30;
        thumbHeight = thumbWidth;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Implement this method to handle touch screen motion events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean newState;
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // X in parent coordinates, like getLeft and getRight it is compared with.
            downX = (int)event.getX() + getLeft();
            // touchX is local to this view, unlike downX, because onDraw positions the thumb in
            // view coordinates; a press that is no drag flips the state from here on release.
            touchX = (int)event.getX();

            if (toggleState) {
                // A press outside the thumb's current side is not a drag; the state still flips on
                // release from touchX.
                if (getLeft() + thumbWidth < downX) {
                    dragging = false;
                    break;
                }
            } else {
                if (getRight() - thumbWidth > downX) {
                    dragging = false;
                    break;
                }
            }

            dragging = true;
            break;
        case MotionEvent.ACTION_MOVE:
            touchX = (int)event.getX();
            break;
        case MotionEvent.ACTION_UP:
            dragging = false;
            newState = false;
            // Releasing on the left half selects true, matching the left resting position drawn
            // for true.
            if (touchX < viewWidth / 2) {
                newState = true;
            }
            // The listener hears only real changes, and before toggleState is updated, so it
            // cannot read the new state from this view yet.
            if (newState != toggleState && changedListener != null) {
                changedListener.onToggleChanged(newState);
            }
            toggleState = newState;
            break;
        }

        invalidate();
        return true;
    }

    public void setChangedListener(ToggleChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    /**
     * Set init state of the switch.
     *
     * @param isChecked init on or off state of the switch
     */
    public void setToggleState(boolean isChecked) {
        toggleState = isChecked;
    }
}
