/*
 * Draws a floating button that sits in its own window, moves that window with the finger and docks
 * it to a screen edge on release. The window params come in through setParams, and that call must
 * come before any touch. On ACTION_DOWN, onTouchEvent records the finger's offset inside the icon.
 * During ACTION_MOVE it repositions the window through updatePosition. On ACTION_UP it treats the
 * gesture as a tap if the finger stayed within touchSlop, and otherwise snaps to the left or right
 * by screen half. Taps and snaps call into the shared FloatWindowManager, and EdgeDocker.slideIn
 * is used for a collapsed icon. onMeasure must run before any tap can be recognised, because it
 * sets touchSlop.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import com.sysato.game.sdk.floatwindow.EdgeDocker;
import com.sysato.game.sdk.floatwindow.FloatWindowManager;
import com.sysato.game.sdk.resource.ResourceUtil;

public class FloatIconView extends ViewGroup {
   public EdgeDocker edgeDocker;
   private ImageView iconView;
   private WindowManager windowManager;
   public WindowManager.LayoutParams windowParams;
   public FloatWindowManager floatWindowManager;
   /**
    * Shared by all instances. A value of 0 means not yet read, so a failed lookup is tried again
    * on the next call.
    */
   private static int statusBarHeight = 0;
   /**
    * Static, so whichever instance was measured last sets these for every reader.
    */
   public static int viewWidth;
   public static int viewHeight;
   public static boolean isLeftSide = false;
   private float currentX;
   private float currentY;
   private float screenWidth;
   /**
    * Finger offset inside the view at ACTION_DOWN. It is subtracted from raw positions so the
    * window keeps that same offset under the finger.
    */
   private float touchX;
   private float touchY;
   private float downRawX;
   private float downRawY;
   private int iconWidth;
   private int iconHeight;
   /**
    * Static and set only in onMeasure. Until then it is 0, which makes isClickWithinSlop false for
    * every input.
    */
   private static int touchSlop;
   private Rect iconRect;

   public FloatIconView(Context context) {
      this(context, null);
   }

   public FloatIconView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public FloatIconView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.windowManager = (WindowManager)context.getSystemService("window");
      this.iconView = new ImageView(context);
      this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
      this.iconView.setImageBitmap(ResourceUtil.loadDensity360Bitmap(context, "float_btn"));
      this.addView(this.iconView);
      this.floatWindowManager = FloatWindowManager.getInstance(context);
      this.edgeDocker = EdgeDocker.getInstance();
   }

   /**
    * Example: the finger went down 20 px from the icon's left edge and is now at raw x 300, so the
    * window's x becomes 280.
    */
   public void updatePosition() {
      this.windowParams.x = (int)(this.currentX - this.touchX);
      this.windowParams.y = (int)(this.currentY - this.touchY);
      this.windowManager.updateViewLayout(this, this.windowParams);
   }

   /**
    * The comparison is strict: with touchSlop 8, a 7 px move counts as a tap and an 8 px move does
    * not.
    */
   public boolean isClickWithinSlop(float x1, float y1, float x2, float y2) {
      return Math.abs(x1 - x2) < touchSlop && Math.abs(y1 - y2) < touchSlop;
   }

   /**
    * Pins x to 0 and keeps the y of the last touch. scheduleAutoHide is called only after the
    * window has been moved.
    */
   public void snapToLeft() {
      isLeftSide = true;
      this.windowParams.x = 0;
      this.windowParams.y = (int)(this.currentY - this.touchY);
      this.windowManager.updateViewLayout(this, this.windowParams);
      this.floatWindowManager.scheduleAutoHide();
   }

   public void snapToRight() {
      isLeftSide = false;
      this.windowParams.x = (int)this.screenWidth;
      this.windowParams.y = (int)(this.currentY - this.touchY);
      this.windowManager.updateViewLayout(this, this.windowParams);
      this.floatWindowManager.scheduleAutoHide();
   }

   public void onIconClicked() {
      isLeftSide = this.windowParams.x == 0;
      isLeftSide = Math.abs(this.currentX - this.touchX) < touchSlop;
      // showMenu receives this view's own window params and the side flag before hideIcon runs.
      this.floatWindowManager.showMenu(this.getContext(), this.windowParams, isLeftSide);
      this.floatWindowManager.hideIcon(this.getContext());
   }

   // Reads the status bar height from the internal dimension resources via reflection.
   public int getStatusBarHeight() {
      // If the reflection throws, the cache stays 0. This call then returns 0 and the lookup
      // repeats on the next call.
      if(statusBarHeight == 0) {
         try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object instance = dimenClass.newInstance();
            int resourceId = ((Integer)dimenClass.getField("status_bar_height").get(instance)).intValue();
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return statusBarHeight;
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // A new Rect is made on each pass, and the icon always sits at the view's top-left at its
      // measured size.
      this.iconRect = new Rect();
      this.iconRect.left = 0;
      this.iconRect.top = 0;
      this.iconRect.right = this.iconRect.left + this.iconWidth;
      this.iconRect.bottom = this.iconRect.top + this.iconHeight;
      this.iconView.layout(this.iconRect.left, this.iconRect.top, this.iconRect.right, this.iconRect.bottom);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      viewWidth = MeasureSpec.getSize(widthMeasureSpec);
      viewHeight = MeasureSpec.getSize(heightMeasureSpec);
      // This first pass is UNSPECIFIED, so the bitmap reports its natural size. The spec sizes
      // read above are overwritten below, so the parent's constraints do not change the result.
      this.iconView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.iconWidth = this.iconView.getMeasuredWidth();
      this.iconHeight = this.iconView.getMeasuredHeight();
      // AT_MOST caps the icon at its natural bitmap size.
      this.iconView.measure(MeasureSpec.makeMeasureSpec(this.iconWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(this.iconHeight, MeasureSpec.AT_MOST));
      viewWidth = this.iconWidth;
      viewHeight = this.iconHeight;
      // Example: a 95 px icon gives (95 - 15) / 10 = 8 px. Icons under 25 px tall give 0 or less,
      // and then no gesture counts as a tap.
      touchSlop = (viewHeight - 15) / 10;
      this.setMeasuredDimension(viewWidth, viewHeight);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch(event.getAction()) {
      // Raw coordinates are reduced by the status bar height so they
      // match the window's y origin, which lies below the status bar.
      case MotionEvent.ACTION_DOWN:
         this.touchX = event.getX();
         this.touchY = event.getY();
         this.downRawX = event.getRawX();
         this.downRawY = event.getRawY() - this.getStatusBarHeight();
         this.currentX = event.getRawX();
         this.currentY = event.getRawY() - this.getStatusBarHeight();
         // Touching cancels any pending auto-hide. The snap methods and the collapsed-tap path
         // schedule it again.
         this.floatWindowManager.cancelAutoHide();
         break;
      // A tap on a collapsed icon slides it back in and
      // expands it. A tap otherwise opens the menu, and a drag snaps to whichever half of the
      // screen the finger was released in.
      case MotionEvent.ACTION_UP:
         // ACTION_DOWN sets currentX/Y equal to downRawX/Y, so a gesture with no moves compares
         // equal here and is a tap whenever touchSlop is positive.
         if(this.isClickWithinSlop(this.currentX, this.currentY, this.downRawX, this.downRawY)) {
            if(this.floatWindowManager.collapsed) {
               this.edgeDocker.slideIn(FloatWindowManager.iconWindow);
               this.floatWindowManager.collapsed = false;
               this.floatWindowManager.scheduleAutoHide();
            } else {
               this.onIconClicked();
            }
         } else if(this.currentX > this.screenWidth / 2.0F) {
            this.snapToRight();
         } else if(this.currentX <= this.screenWidth / 2.0F) {
            this.snapToLeft();
         }
         break;
      // While the icon is collapsed, moves are not consumed and the
      // window stays put.
      case MotionEvent.ACTION_MOVE:
         if(!this.floatWindowManager.collapsed) {
            this.currentX = event.getRawX();
            this.currentY = event.getRawY() - this.getStatusBarHeight();
            // The screen width is re-read on every move, in pixels, from the default display.
            this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
            this.updatePosition();
            break;
         }
         return false;
      default:
         break;
      }

      // Returning true, including for ACTION_DOWN, keeps this view receiving the rest of the
      // gesture.
      return true;
   }

   /**
    * updatePosition and both snap methods write into this object and reapply it, so it must be set
    * before the first touch.
    */
   public void setParams(WindowManager.LayoutParams params) {
      this.windowParams = params;
   }

}
