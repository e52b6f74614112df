/*
 * Builds the expanded floating menu as a ViewGroup that places every child by hand. It has a
 * background strip with the float icon at one end, a balance, title and pay area beside the icon,
 * and four button images set on a circle around the icon. The constructor creates the children and
 * loads their bitmaps, choosing the background image from the static positionLeft flag, so
 * setPosition must be called before construction for that image to match. onMeasure reads each
 * child's natural size and derives the static totalWidth and totalHeight. onLayout then places
 * each child from those sizes, mirroring the arrangement for the left and right sides. A
 * FloatMenuHandler on the main looper updates pictureView from posted picture messages.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.sysato.game.sdk.resource.ResourceUtil;

/**
 * The size fields are filled by onMeasure and the Rect fields by onLayout from those sizes, so a
 * layout pass depends on the measure pass before it.
 */
public class FloatMenuView extends ViewGroup {
   private static Context sContext;
   private static float densityDpi;
   /**
    * The constructor reads this to pick the background bitmap, and every onLayout call reads it to
    * pick the arrangement. A change after construction therefore alters the layout but not the
    * background image.
    */
   private static boolean positionLeft = false;
   /**
    * Static and recomputed by both updateLayoutSize and onMeasure, so the most recently
    * constructed or measured instance sets them for every reader.
    */
   public static int totalWidth;
   public static int totalHeight;
   /**
    * Fixed side length in pixels for both progress bars, applied only in onMeasure's exact pass.
    */
   private int progressSize = 55;
   /**
    * Set to the news button's natural width. The totals reserve this much room beside and around
    * the background for the buttons that circle the icon.
    */
   private int buttonMargin;
   public ImageView backgroundView;
   public ImageView floatIcon;
   public FloatBackgroundView pictureView;
   public ImageView iconBackground;
   public TextView titleText;
   public LinearLayout container;
   public ImageView payButton;
   public ImageView newsButton;
   public ImageView feedbackButton;
   public ImageView gameCenterButton;
   public ImageView userCenterButton;
   public ImageView balanceBackground;
   public ProgressBar progressBar;
   public ProgressBar avatarProgressBar;
   private int backgroundWidth;
   private int backgroundHeight;
   private int iconWidth;
   private int iconHeight;
   private int pictureWidth;
   private int pictureHeight;
   private int iconBackgroundWidth;
   private int iconBackgroundHeight;
   private int titleWidth;
   private int titleHeight;
   private int containerWidth;
   private int containerHeight;
   private int payWidth;
   private int payHeight;
   private int newsWidth;
   private int newsHeight;
   private int feedbackWidth;
   private int feedbackHeight;
   private int gameCenterWidth;
   private int gameCenterHeight;
   private int userCenterWidth;
   private int userCenterHeight;
   private int balanceWidth;
   private int balanceHeight;
   private int progressWidth;
   private int progressHeight;
   private int avatarProgressWidth;
   private int avatarProgressHeight;
   private int thirdOfBackgroundHeight;
   /**
    * Angles are in radians. News and gameCenter take sin for the horizontal offset and cos for the
    * vertical one, so they are measured from the vertical. Feedback and userCenter swap the two
    * and are measured from the horizontal.
    */
   private double newsAngle = 0.9D;
   private double feedbackAngle = 0.7D;
   private double gameCenterAngle = 0.2D;
   private double userCenterAngle = 0.1D;
   private Rect backgroundRect;
   private Rect iconRect;
   private Rect pictureRect;
   private Rect iconBackgroundRect;
   private Rect titleRect;
   private Rect containerRect;
   private Rect payRect;
   private Rect newsRect;
   private Rect feedbackRect;
   private Rect gameCenterRect;
   private Rect userCenterRect;
   private Rect balanceRect;
   private Rect progressRect;
   private Rect avatarProgressRect;
   /**
    * Equal to the message code that FloatMenuHandler handles.
    */
   private final int pictureMessage = 3;
   /**
    * The only collection holding gameCenterButton and userCenterButton; neither is passed to
    * addView in the constructor.
    */
   public ImageView[] menuButtons = new ImageView[2];
   private Handler mHandler;

   public FloatMenuView(Context context) {
      this(context, null);
   }

   public FloatMenuView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public FloatMenuView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // Bound to the main looper, so messages sent to this handler from any thread are handled on
      // the UI thread.
      this.mHandler = new FloatMenuHandler(this, Looper.getMainLooper());
      sContext = context;
      this.backgroundView = new ImageView(context);
      this.floatIcon = new ImageView(context);
      this.floatIcon.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context, "float_icon"));
      this.pictureView = new FloatBackgroundView(context);
      this.pictureView.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context, "float_icon_bg"));
      this.iconBackground = new ImageView(context);
      this.iconBackground.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context, "float_icon_bg"));
      this.titleText = new TextView(context);
      // The title is at most three ems wide on a single line, and longer text is cut with an
      // ellipsis at the end.
      this.titleText.setMaxEms(3);
      this.titleText.setSingleLine();
      this.titleText.setEllipsize(TextUtils.TruncateAt.END);
      this.container = new LinearLayout(context);
      this.payButton = new ImageView(context);
      this.payButton.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context, "float_pay"));
      this.newsButton = new ImageView(context);
      this.newsButton.setImageBitmap(ResourceUtil.loadHdpiBitmap(context, "float_btn_news"));
      this.feedbackButton = new ImageView(context);
      this.feedbackButton.setImageBitmap(ResourceUtil.loadHdpiBitmap(context, "float_btn_feedback"));
      this.gameCenterButton = new ImageView(context);
      this.gameCenterButton.setImageBitmap(ResourceUtil.loadHdpiBitmap(context, "float_btn_game_center"));
      this.userCenterButton = new ImageView(context);
      this.userCenterButton.setImageBitmap(ResourceUtil.loadHdpiBitmap(context, "float_btn_user_center"));
      // The background bitmap is chosen once, here. A later setPosition flips onLayout's
      // arrangement but keeps this image.
      if(positionLeft) {
         this.backgroundView.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context, "float_content_bg_left"));
      } else {
         this.backgroundView.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context, "float_content_bg_right"));
      }

      this.balanceBackground = new ImageView(context);
      this.balanceBackground.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_youdou_balance_bg"));
      this.progressBar = new ProgressBar(context);
      this.avatarProgressBar = new ProgressBar(context);
      // These views stay attached and are still laid out, but they take no space
      // and are not drawn until shown.
      this.container.setVisibility(GONE);
      this.payButton.setVisibility(GONE);
      this.balanceBackground.setVisibility(GONE);
      this.gameCenterButton.setVisibility(GONE);
      this.userCenterButton.setVisibility(GONE);
      // Children draw in the order they are added: backgroundView first, then pictureView and
      // floatIcon above it, iconBackground over the icon, and newsButton last, on top.
      this.addView(this.backgroundView);
      this.addView(this.pictureView);
      this.addView(this.floatIcon);
      this.addView(this.iconBackground);
      this.addView(this.titleText);
      this.addView(this.container);
      this.addView(this.payButton);
      this.addView(this.balanceBackground);
      this.addView(this.progressBar);
      this.addView(this.avatarProgressBar);
      this.addView(this.feedbackButton);
      this.addView(this.newsButton);
      this.menuButtons[0] = this.gameCenterButton;
      this.menuButtons[1] = this.userCenterButton;
      // Each Rect is allocated once and reused by every onLayout pass.
      this.backgroundRect = new Rect();
      this.iconRect = new Rect();
      this.pictureRect = new Rect();
      this.iconBackgroundRect = new Rect();
      this.titleRect = new Rect();
      this.containerRect = new Rect();
      this.payRect = new Rect();
      this.newsRect = new Rect();
      this.feedbackRect = new Rect();
      this.gameCenterRect = new Rect();
      this.userCenterRect = new Rect();
      this.balanceRect = new Rect();
      this.progressRect = new Rect();
      this.avatarProgressRect = new Rect();
      // Gives totalWidth and totalHeight values before the first measure pass.
      this.updateLayoutSize();
   }

   public static void setDensityDpi(float dpi) {
      densityDpi = dpi;
   }

   /**
    * Takes full effect only if called before construction, since the constructor reads the flag
    * for the background image while onLayout reads it on every pass.
    */
   public static void setPosition(boolean left) {
      positionLeft = left;
   }

   public void updateLayoutSize() {
      // UNSPECIFIED lets the child report the natural size of its bitmap.
      this.backgroundView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.backgroundHeight = this.backgroundView.getMeasuredHeight();
      this.newsButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.newsWidth = this.newsButton.getMeasuredWidth();
      this.buttonMargin = this.newsWidth;
      // backgroundWidth is assigned only in onMeasure, so before the first measure this sum is the
      // field's default 0 plus buttonMargin. onMeasure recomputes both totals from fresh child
      // sizes.
      totalWidth = this.backgroundWidth + this.buttonMargin;
      totalHeight = this.backgroundHeight + this.buttonMargin * 2;
   }

   // The shortcut buttons are placed on a circle around the centre of the float icon.
   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Both branches assume onMeasure has already filled the size fields; before that, they are
      // all 0.
      if(positionLeft) {
         // Icon at the left end of the background, content to its right.
         this.backgroundRect.left = this.buttonMargin;
         // Centred vertically: since totalHeight is backgroundHeight plus two margins, top equals
         // buttonMargin. Example: (180 - 100) / 2 = 40.
         this.backgroundRect.top = (totalHeight - this.backgroundHeight) / 2;
         this.backgroundRect.right = this.backgroundRect.left + this.backgroundWidth;
         this.backgroundRect.bottom = this.backgroundRect.top + this.backgroundHeight;
         this.backgroundView.layout(this.backgroundRect.left, this.backgroundRect.top, this.backgroundRect.right, this.backgroundRect.bottom);
         this.iconRect.left = this.backgroundRect.left;
         this.iconRect.top = this.backgroundRect.top;
         this.iconRect.right = this.iconRect.left + this.iconWidth;
         this.iconRect.bottom = this.iconRect.top + this.iconHeight;
         this.floatIcon.layout(this.iconRect.left, this.iconRect.top, this.iconRect.right, this.iconRect.bottom);
         // pictureView covers exactly the icon's rectangle and, being added earlier, is drawn
         // beneath floatIcon.
         this.pictureRect.left = this.backgroundRect.left;
         this.pictureRect.top = this.backgroundRect.top;
         this.pictureRect.right = this.iconRect.right;
         this.pictureRect.bottom = this.iconRect.bottom;
         this.pictureView.layout(this.pictureRect.left, this.pictureRect.top, this.pictureRect.right, this.pictureRect.bottom);
         // iconBackground shares the icon's top-left corner but keeps its own natural size.
         this.iconBackgroundRect.left = this.backgroundRect.left;
         this.iconBackgroundRect.top = this.backgroundRect.top;
         this.iconBackgroundRect.right = this.iconBackgroundRect.left + this.iconBackgroundWidth;
         this.iconBackgroundRect.bottom = this.iconBackgroundRect.top + this.iconBackgroundHeight;
         this.iconBackground.layout(this.iconBackgroundRect.left, this.iconBackgroundRect.top, this.iconBackgroundRect.right, this.iconBackgroundRect.bottom);
         // The balance area starts at the icon's right edge and is centred vertically in the whole
         // view. The container is placed right after it.
         this.balanceRect.left = this.iconRect.right;
         this.balanceRect.top = (totalHeight - this.balanceHeight) / 2;
         this.balanceRect.right = this.balanceRect.left + this.balanceWidth;
         this.balanceRect.bottom = this.balanceRect.top + this.balanceHeight;
         this.balanceBackground.layout(this.balanceRect.left, this.balanceRect.top, this.balanceRect.right, this.balanceRect.bottom);
         this.containerRect.left = this.balanceRect.right;
         this.containerRect.top = (totalHeight - this.containerHeight) / 2;
         this.containerRect.right = this.containerRect.left + this.containerWidth;
         this.containerRect.bottom = this.containerRect.top + this.containerHeight;
         this.container.layout(this.containerRect.left, this.containerRect.top, this.containerRect.right, this.containerRect.bottom);
         // Centres the title in the span from the icon's right edge to the background's right
         // edge, then shifts it half a margin toward the icon. Example: iconRect.right 120,
         // background right 340 and a 60 px title give 120 + (220 - 60) / 2 - 20 = 180.
         this.titleRect.left = this.iconRect.right + (this.backgroundRect.right - this.iconRect.right - this.titleWidth) / 2 - this.buttonMargin / 2;
         // The title rests directly on top of the balance area and the pay button hangs directly
         // under it, so all three stack around the vertical centre.
         this.titleRect.bottom = this.balanceRect.top;
         this.titleRect.top = this.titleRect.bottom - this.titleHeight;
         this.titleRect.right = this.titleRect.left + this.titleWidth;
         this.titleText.layout(this.titleRect.left, this.titleRect.top, this.titleRect.right, this.titleRect.bottom);
         // Same centring and half-margin shift as the title, using the pay button's width.
         this.payRect.left = this.iconRect.right + (this.backgroundRect.right - this.iconRect.right - this.payWidth) / 2 - this.buttonMargin / 2;
         this.payRect.top = this.balanceRect.bottom;
         this.payRect.right = this.payRect.left + this.payWidth;
         this.payRect.bottom = this.payRect.top + this.payHeight;
         this.payButton.layout(this.payRect.left, this.payRect.top, this.payRect.right, this.payRect.bottom);
         // The radius is half the icon width plus half the button width, so the distance between
         // the two centres equals the sum of their half-widths.
         int newsRadius = this.iconWidth / 2 + this.newsWidth / 2;
         // Example: an 80 px icon and a 40 px news button give radius 60, dx = (int)(60 * sin 0.9)
         // = 46 and dy = (int)(60 * cos 0.9) = 37. The button's centre then lies 46 px left of and
         // 37 px above the icon centre, which is (80, 80) when the background starts at (40, 40).
         int newsDx = (int)(newsRadius * Math.sin(this.newsAngle));
         int newsDy = (int)(newsRadius * Math.cos(this.newsAngle));
         this.newsRect.left = this.iconRect.right - this.iconWidth / 2 - newsDx - this.newsWidth / 2;
         // iconHeight / 2 plus the background's top offset is the y of the icon's centre, because
         // the icon's top equals backgroundRect.top.
         this.newsRect.top = this.iconHeight / 2 - newsDy - this.newsHeight / 2 + (totalHeight - this.backgroundHeight) / 2;
         this.newsRect.right = this.newsRect.left + this.newsWidth;
         this.newsRect.bottom = this.newsRect.top + this.newsHeight;
         this.newsButton.layout(this.newsRect.left, this.newsRect.top, this.newsRect.right, this.newsRect.bottom);
         // Here dy is added, so the button's centre lies left of and below the icon centre.
         // Example: radius 60 gives dx = (int)(60 * cos 0.7) = 45 and dy = (int)(60 * sin 0.7) =
         // 38.
         int feedbackRadius = this.iconWidth / 2 + this.feedbackWidth / 2;
         int feedbackDx = (int)(feedbackRadius * Math.cos(this.feedbackAngle));
         int feedbackDy = (int)(feedbackRadius * Math.sin(this.feedbackAngle));
         this.feedbackRect.left = this.iconRect.right - this.iconWidth / 2 - feedbackDx - this.feedbackWidth / 2;
         this.feedbackRect.top = feedbackDy + this.iconHeight / 2 - this.feedbackHeight / 2 + (totalHeight - this.backgroundHeight) / 2;
         this.feedbackRect.right = this.feedbackRect.left + this.feedbackWidth;
         this.feedbackRect.bottom = this.feedbackRect.top + this.feedbackHeight;
         this.feedbackButton.layout(this.feedbackRect.left, this.feedbackRect.top, this.feedbackRect.right, this.feedbackRect.bottom);
         // With angle 0.2 measured from the vertical, the button sits almost straight below the
         // icon. Example: radius 60 gives dx = 11 and dy = 58.
         int gameCenterRadius = this.iconWidth / 2 + this.gameCenterWidth / 2;
         int gameCenterDx = (int)(gameCenterRadius * Math.sin(this.gameCenterAngle));
         int gameCenterDy = (int)(gameCenterRadius * Math.cos(this.gameCenterAngle));
         this.gameCenterRect.left = this.iconRect.right - this.iconWidth / 2 - gameCenterDx - this.gameCenterWidth / 2;
         this.gameCenterRect.top = gameCenterDy + this.iconHeight / 2 - this.gameCenterHeight / 2 + (totalHeight - this.backgroundHeight) / 2;
         this.gameCenterRect.right = this.gameCenterRect.left + this.gameCenterWidth;
         this.gameCenterRect.bottom = this.gameCenterRect.top + this.gameCenterHeight;
         this.gameCenterButton.layout(this.gameCenterRect.left, this.gameCenterRect.top, this.gameCenterRect.right, this.gameCenterRect.bottom);
         // With angle 0.1 measured from the horizontal, the button sits almost straight left of
         // the icon, slightly below it. Example: radius 60 gives dx = 59 and dy = 5.
         int userCenterRadius = this.iconWidth / 2 + this.userCenterWidth / 2;
         int userCenterDx = (int)(userCenterRadius * Math.cos(this.userCenterAngle));
         int userCenterDy = (int)(userCenterRadius * Math.sin(this.userCenterAngle));
         this.userCenterRect.left = this.iconRect.right - this.iconWidth / 2 - userCenterDx - this.userCenterWidth / 2;
         this.userCenterRect.top = userCenterDy + this.iconHeight / 2 - this.userCenterHeight / 2 + (totalHeight - this.backgroundHeight) / 2;
         this.userCenterRect.right = this.userCenterRect.left + this.userCenterWidth;
         this.userCenterRect.bottom = this.userCenterRect.top + this.userCenterHeight;
         this.userCenterButton.layout(this.userCenterRect.left, this.userCenterRect.top, this.userCenterRect.right, this.userCenterRect.bottom);
         // Centred horizontally on the pay button and resting on the balance area's top, which is
         // the same bottom edge the title uses.
         this.progressRect.bottom = this.balanceRect.top;
         this.progressRect.top = this.progressRect.bottom - this.progressHeight;
         this.progressRect.left = this.payRect.right - this.payWidth / 2 - this.progressWidth / 2;
         this.progressRect.right = this.progressRect.left + this.progressWidth;
         this.progressBar.layout(this.progressRect.left, this.progressRect.top, this.progressRect.right, this.progressRect.bottom);
         // The avatar progress bar is centred horizontally on the icon. Its vertical centre is at
         // iconRect.bottom minus half the background height.
         this.avatarProgressRect.left = this.iconRect.right - this.iconWidth / 2 - this.avatarProgressWidth / 2;
         this.avatarProgressRect.top = this.iconRect.bottom - this.backgroundHeight / 2 - this.avatarProgressHeight / 2;
         this.avatarProgressRect.right = this.avatarProgressRect.left + this.avatarProgressWidth;
         this.avatarProgressRect.bottom = this.avatarProgressRect.top + this.avatarProgressHeight;
         this.avatarProgressBar.layout(this.avatarProgressRect.left, this.avatarProgressRect.top, this.avatarProgressRect.right, this.avatarProgressRect.bottom);
      } else {
         // Icon at the right end of the background, content to its left.
         this.backgroundRect.left = 0;
         this.backgroundRect.top = (totalHeight - this.backgroundHeight) / 2;
         this.backgroundRect.right = this.backgroundRect.left + this.backgroundWidth;
         this.backgroundRect.bottom = this.backgroundRect.top + this.backgroundHeight;
         this.backgroundView.layout(this.backgroundRect.left, this.backgroundRect.top, this.backgroundRect.right, this.backgroundRect.bottom);
         // The icon's right edge is aligned with the background's right edge.
         this.iconRect.right = this.backgroundRect.right;
         this.iconRect.left = this.iconRect.right - this.iconWidth;
         this.iconRect.top = (totalHeight - this.backgroundHeight) / 2;
         this.iconRect.bottom = this.iconRect.top + this.iconHeight;
         this.floatIcon.layout(this.iconRect.left, this.iconRect.top, this.iconRect.right, this.iconRect.bottom);
         this.pictureRect.right = this.backgroundRect.right;
         this.pictureRect.left = this.iconRect.left;
         this.pictureRect.top = (totalHeight - this.backgroundHeight) / 2;
         this.pictureRect.bottom = this.iconRect.bottom;
         this.pictureView.layout(this.pictureRect.left, this.pictureRect.top, this.pictureRect.right, this.pictureRect.bottom);
         this.iconBackgroundRect.left = this.iconRect.left;
         this.iconBackgroundRect.top = (totalHeight - this.backgroundHeight) / 2;
         this.iconBackgroundRect.right = this.iconBackgroundRect.left + this.iconBackgroundWidth;
         this.iconBackgroundRect.bottom = this.iconBackgroundRect.top + this.iconBackgroundHeight;
         this.iconBackground.layout(this.iconBackgroundRect.left, this.iconBackgroundRect.top, this.iconBackgroundRect.right, this.iconBackgroundRect.bottom);
         // The balance area is inset a fifth of the margin from the background's left edge.
         // Example: 40 / 5 = 8 px.
         int balanceOffset = this.buttonMargin / 5;
         this.balanceRect.left = balanceOffset + this.backgroundRect.left;
         this.balanceRect.right = this.balanceRect.left + this.balanceWidth;
         this.balanceRect.top = (totalHeight - this.balanceHeight) / 2;
         this.balanceRect.bottom = this.balanceRect.top + this.balanceHeight;
         this.balanceBackground.layout(this.balanceRect.left, this.balanceRect.top, this.balanceRect.right, this.balanceRect.bottom);
         this.containerRect.left = this.balanceRect.right;
         this.containerRect.right = this.containerRect.left + this.containerWidth;
         this.containerRect.top = (totalHeight - this.containerHeight) / 2;
         this.containerRect.bottom = this.containerRect.top + this.containerHeight;
         this.container.layout(this.containerRect.left, this.containerRect.top, this.containerRect.right, this.containerRect.bottom);
         // Centres the title in the span from the background's left edge to the icon, then shifts
         // it half a margin right, toward the icon. Example: background 0..300, icon 220..300 and
         // a 60 px title give right = 220 - (300 - 80 - 60) / 2 + 20 = 160, so the title spans
         // 100..160.
         this.titleRect.right = this.iconRect.left - (this.backgroundRect.right - this.iconWidth - this.titleWidth) / 2 + this.buttonMargin / 2;
         this.titleRect.left = this.titleRect.right - this.titleWidth;
         this.titleRect.bottom = this.balanceRect.top;
         this.titleRect.top = this.titleRect.bottom - this.titleHeight;
         this.titleText.layout(this.titleRect.left, this.titleRect.top, this.titleRect.right, this.titleRect.bottom);
         // Same centring and shift as the title, using the pay button's width.
         this.payRect.right = this.iconRect.left - (this.backgroundRect.right - this.iconWidth - this.payWidth) / 2 + this.buttonMargin / 2;
         this.payRect.left = this.payRect.right - this.payWidth;
         this.payRect.top = this.balanceRect.bottom;
         this.payRect.bottom = this.payRect.top + this.payHeight;
         this.payButton.layout(this.payRect.left, this.payRect.top, this.payRect.right, this.payRect.bottom);
         // The four buttons use the same radii, angles and vertical offsets as in the left branch.
         // Only the horizontal offset is added instead of subtracted, which mirrors the circle to
         // the right of the icon's centre, into the margin column.
         int newsRadius = this.iconWidth / 2 + this.newsWidth / 2;
         int newsDx = (int)(newsRadius * Math.sin(this.newsAngle));
         int newsDy = (int)(newsRadius * Math.cos(this.newsAngle));
         this.newsRect.left = newsDx + (this.iconRect.right - this.iconWidth / 2) - this.newsWidth / 2;
         this.newsRect.top = this.iconHeight / 2 - newsDy - this.newsHeight / 2 + (totalHeight - this.backgroundHeight) / 2;
         this.newsRect.right = this.newsRect.left + this.newsWidth;
         this.newsRect.bottom = this.newsRect.top + this.newsHeight;
         this.newsButton.layout(this.newsRect.left, this.newsRect.top, this.newsRect.right, this.newsRect.bottom);
         int feedbackRadius = this.iconWidth / 2 + this.feedbackWidth / 2;
         int feedbackDx = (int)(feedbackRadius * Math.cos(this.feedbackAngle));
         int feedbackDy = (int)(feedbackRadius * Math.sin(this.feedbackAngle));
         this.feedbackRect.left = feedbackDx + (this.iconRect.right - this.iconWidth / 2) - this.feedbackWidth / 2;
         this.feedbackRect.top = feedbackDy + this.iconHeight / 2 - this.feedbackHeight / 2 + (totalHeight - this.backgroundHeight) / 2;
         this.feedbackRect.right = this.feedbackRect.left + this.feedbackWidth;
         this.feedbackRect.bottom = this.feedbackRect.top + this.feedbackHeight;
         this.feedbackButton.layout(this.feedbackRect.left, this.feedbackRect.top, this.feedbackRect.right, this.feedbackRect.bottom);
         int gameCenterRadius = this.iconWidth / 2 + this.gameCenterWidth / 2;
         int gameCenterDx = (int)(gameCenterRadius * Math.sin(this.gameCenterAngle));
         int gameCenterDy = (int)(gameCenterRadius * Math.cos(this.gameCenterAngle));
         this.gameCenterRect.left = gameCenterDx + (this.iconRect.right - this.iconWidth / 2) - this.gameCenterWidth / 2;
         this.gameCenterRect.top = gameCenterDy + this.iconHeight / 2 - this.gameCenterHeight / 2 + (totalHeight - this.backgroundHeight) / 2;
         this.gameCenterRect.right = this.gameCenterRect.left + this.gameCenterWidth;
         this.gameCenterRect.bottom = this.gameCenterRect.top + this.gameCenterHeight;
         this.gameCenterButton.layout(this.gameCenterRect.left, this.gameCenterRect.top, this.gameCenterRect.right, this.gameCenterRect.bottom);
         int userCenterRadius = this.iconWidth / 2 + this.userCenterWidth / 2;
         int userCenterDx = (int)(userCenterRadius * Math.cos(this.userCenterAngle));
         int userCenterDy = (int)(userCenterRadius * Math.sin(this.userCenterAngle));
         this.userCenterRect.left = userCenterDx + (this.iconRect.right - this.iconWidth / 2) - this.userCenterWidth / 2;
         this.userCenterRect.top = userCenterDy + this.iconHeight / 2 - this.userCenterHeight / 2 + (totalHeight - this.backgroundHeight) / 2;
         this.userCenterRect.right = this.userCenterRect.left + this.userCenterWidth;
         this.userCenterRect.bottom = this.userCenterRect.top + this.userCenterHeight;
         this.userCenterButton.layout(this.userCenterRect.left, this.userCenterRect.top, this.userCenterRect.right, this.userCenterRect.bottom);
         // As in the left branch, the progress bar is centred on the pay button and rests on the
         // balance area's top.
         this.progressRect.bottom = this.balanceRect.top;
         this.progressRect.top = this.progressRect.bottom - this.progressHeight;
         this.progressRect.left = this.payRect.right - this.payWidth / 2 - this.progressWidth / 2;
         this.progressRect.right = this.progressRect.left + this.progressWidth;
         this.progressBar.layout(this.progressRect.left, this.progressRect.top, this.progressRect.right, this.progressRect.bottom);
         // Same formula as the left branch. It depends only on iconRect and the sizes, so it
         // follows the icon to the right end.
         this.avatarProgressRect.left = this.iconRect.right - this.iconWidth / 2 - this.avatarProgressWidth / 2;
         this.avatarProgressRect.top = this.iconRect.bottom - this.backgroundHeight / 2 - this.avatarProgressHeight / 2;
         this.avatarProgressRect.right = this.avatarProgressRect.left + this.avatarProgressWidth;
         this.avatarProgressRect.bottom = this.avatarProgressRect.top + this.avatarProgressHeight;
         this.avatarProgressBar.layout(this.avatarProgressRect.left, this.avatarProgressRect.top, this.avatarProgressRect.right, this.avatarProgressRect.bottom);
      }

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // super.onMeasure records a provisional size from the specs; setMeasuredDimension at the end
      // replaces it.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // These spec-based totals are overwritten below from the children's sizes, so the parent's
      // constraints do not limit the menu's final size.
      totalWidth = MeasureSpec.getSize(widthMeasureSpec);
      totalHeight = MeasureSpec.getSize(heightMeasureSpec);
      // In the first pass each child is measured UNSPECIFIED and reports the natural size of its
      // bitmap or content.
      this.backgroundView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.floatIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.pictureView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.iconBackground.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      // titleText is measured only in this pass, so its laid-out size is whatever it reports here.
      this.titleText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.payButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.newsButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.feedbackButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.gameCenterButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.userCenterButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.balanceBackground.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      this.backgroundWidth = this.backgroundView.getMeasuredWidth();
      this.backgroundHeight = this.backgroundView.getMeasuredHeight();
      this.iconWidth = this.floatIcon.getMeasuredWidth();
      this.iconHeight = this.floatIcon.getMeasuredHeight();
      this.pictureWidth = this.pictureView.getMeasuredWidth();
      this.pictureHeight = this.pictureView.getMeasuredHeight();
      this.iconBackgroundWidth = this.iconBackground.getMeasuredWidth();
      this.iconBackgroundHeight = this.iconBackground.getMeasuredHeight();
      this.titleWidth = this.titleText.getMeasuredWidth();
      this.titleHeight = this.titleText.getMeasuredHeight();
      this.containerWidth = this.container.getMeasuredWidth();
      this.containerHeight = this.container.getMeasuredHeight();
      this.balanceWidth = this.balanceBackground.getMeasuredWidth();
      this.balanceHeight = this.balanceBackground.getMeasuredHeight();
      this.payWidth = this.payButton.getMeasuredWidth();
      this.payHeight = this.payButton.getMeasuredHeight();
      this.newsWidth = this.newsButton.getMeasuredWidth();
      this.newsHeight = this.newsButton.getMeasuredHeight();
      this.feedbackWidth = this.feedbackButton.getMeasuredWidth();
      this.feedbackHeight = this.feedbackButton.getMeasuredHeight();
      this.gameCenterWidth = this.gameCenterButton.getMeasuredWidth();
      this.gameCenterHeight = this.gameCenterButton.getMeasuredHeight();
      this.userCenterWidth = this.userCenterButton.getMeasuredWidth();
      this.userCenterHeight = this.userCenterButton.getMeasuredHeight();
      // Both progress bars get a fixed progressSize square, 55 px, rather than a measured size.
      this.progressWidth = this.progressSize;
      this.progressHeight = this.progressWidth;
      this.avatarProgressWidth = this.progressWidth;
      this.avatarProgressHeight = this.progressHeight;
      // The margin follows the news button's width, so a larger button bitmap widens the margin
      // and enlarges the whole view.
      this.buttonMargin = this.newsWidth;
      // Example: a 300x100 background and a 40 px news button give a 340x180 view.
      totalWidth = this.backgroundWidth + this.buttonMargin;
      totalHeight = this.backgroundHeight + this.buttonMargin * 2;
      // Second pass: EXACTLY pins each child to the size that
      // onLayout assumes.
      this.backgroundView.measure(MeasureSpec.makeMeasureSpec(this.backgroundWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.backgroundHeight, MeasureSpec.EXACTLY));
      this.floatIcon.measure(MeasureSpec.makeMeasureSpec(this.iconWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.iconHeight, MeasureSpec.EXACTLY));
      this.pictureView.measure(MeasureSpec.makeMeasureSpec(this.iconWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.iconHeight, MeasureSpec.EXACTLY));
      this.iconBackground.measure(MeasureSpec.makeMeasureSpec(this.iconBackgroundWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.iconBackgroundHeight, MeasureSpec.EXACTLY));
      this.container.measure(MeasureSpec.makeMeasureSpec(this.containerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.containerHeight, MeasureSpec.EXACTLY));
      this.payButton.measure(MeasureSpec.makeMeasureSpec(this.payWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.payHeight, MeasureSpec.EXACTLY));
      this.newsButton.measure(MeasureSpec.makeMeasureSpec(this.newsWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.newsHeight, MeasureSpec.EXACTLY));
      this.feedbackButton.measure(MeasureSpec.makeMeasureSpec(this.feedbackWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.feedbackHeight, MeasureSpec.EXACTLY));
      this.gameCenterButton.measure(MeasureSpec.makeMeasureSpec(this.gameCenterWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.gameCenterHeight, MeasureSpec.EXACTLY));
      this.userCenterButton.measure(MeasureSpec.makeMeasureSpec(this.userCenterWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.userCenterHeight, MeasureSpec.EXACTLY));
      this.balanceBackground.measure(MeasureSpec.makeMeasureSpec(this.balanceWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.balanceHeight, MeasureSpec.EXACTLY));
      // The two progress bars are measured only in this pass, at their fixed square size.
      this.progressBar.measure(MeasureSpec.makeMeasureSpec(this.progressWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.progressHeight, MeasureSpec.EXACTLY));
      this.avatarProgressBar.measure(MeasureSpec.makeMeasureSpec(this.avatarProgressWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.avatarProgressHeight, MeasureSpec.EXACTLY));
      this.thirdOfBackgroundHeight = this.backgroundHeight / 3;
      // The view reports the derived totals whatever size the specs asked for.
      this.setMeasuredDimension(totalWidth, totalHeight);
   }
}
