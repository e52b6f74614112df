/*
 * A white page that fills the size it is given. A TitleBar header runs across the top with an
 * OtherPayView card directly under it, both full width at their own measured heights. The header
 * and card texts come from localized strings, and the card's background and icon are replaced
 * after it is built.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sysato.game.sdk.resource.ResourceUtil;

public class PaymentView extends ViewGroup {

	public TitleBar header;
	public OtherPayView footer;

	private Rect contentBounds;
	private Rect headerBounds;
	private Rect footerBounds;

	private int totalWidth;
	private int totalHeight;
	private int parentWidth;
	private int parentHeight;
	private int headerWidth;
	private int headerHeight;
	private int footerWidth;
	private int footerHeight;

	public PaymentView(Context context) {
		this(context, null);
	}

	public PaymentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PaymentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		header = new TitleBar(context);
		header.titleText.setText(ResourceUtil.getLocalizedString(context, "pay"));
		addView(header);
		footer = new OtherPayView(context);
		footer.titleView.setText(ResourceUtil.getLocalizedString(context, "other_pay"));
		// Overrides the background the card's constructor set, using the same normal and pressed
		// nine-patch pair.
		footer.backgroundView.setBackgroundDrawable(ResourceUtil.createNinePatchPressedDrawable(context, "information_item_bg", "information_item_bg_select"));
		footer.iconView.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "1kxun_icon"));
		addView(footer);
		initBounds();
		setBackgroundColor(Color.WHITE);
	}

	private void initBounds() {
		contentBounds = new Rect();
		headerBounds = new Rect();
		footerBounds = new Rect();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int w = MeasureSpec.getSize(widthMeasureSpec);
		final int h = MeasureSpec.getSize(heightMeasureSpec);
		parentWidth = w;
		parentHeight = h;
		// Measured once unspecified to learn its natural height, then again at exactly the full
		// width and that height.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerWidth = w;
		headerHeight = header.getMeasuredHeight();
		header.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
		footer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		footerWidth = w;
		footerHeight = footer.getMeasuredHeight();
		footer.measure(MeasureSpec.makeMeasureSpec(footerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
		totalWidth = w;
		// The view claims the full given height, whatever space the header and card leave.
		totalHeight = h;
		setMeasuredDimension(totalWidth, totalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		headerBounds.left = 0;
		headerBounds.top = 0;
		headerBounds.right = headerBounds.left + headerWidth;
		headerBounds.bottom = headerBounds.top + headerHeight;
		header.layout(headerBounds.left, headerBounds.top, headerBounds.right, headerBounds.bottom);
		footerBounds.left = 0;
		footerBounds.top = headerBounds.bottom;
		footerBounds.right = footerBounds.left + footerWidth;
		footerBounds.bottom = footerBounds.top + footerHeight;
		footer.layout(footerBounds.left, footerBounds.top, footerBounds.right, footerBounds.bottom);
		// The area left below the card, down to the full height. Example: h 1280, header 96, card
		// 360 gives a card at 96..456 and this area at 456..1280.
		contentBounds.left = 0;
		contentBounds.top = footerBounds.bottom;
		contentBounds.right = contentBounds.left + parentWidth;
		contentBounds.bottom = totalHeight;
	}
}
