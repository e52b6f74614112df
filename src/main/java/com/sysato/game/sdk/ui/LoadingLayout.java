/*
 * Hosts a single looping GIF, sized as a fixed fraction of the space it is offered and pinned to
 * its top-left corner.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import com.sysato.game.sdk.widget.GifView;
import com.sysato.game.sdk.resource.ResourceUtil;

/**
 * Shows the looping "loading" animation.
 */
public class LoadingLayout extends ViewGroup {
	private GifView gifView;

	private int loadingWidth;
	private int loadingHeight;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	/**
	 * Inflating from XML uses this constructor, so the GIF child is created here.
	 */
	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		gifView = new GifView(context);
		// The "loading" GIF stream is loaded and playback started in the constructor, before the
		// child is added.
		gifView.setGif(ResourceUtil.openGifStream(context, "loading"));
		gifView.setMode(1);
		gifView.play();

		addView(gifView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		gifView.layout(0, 0, loadingWidth, loadingHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The child size is a fixed fraction of the parent spec: 1040 by 960 gives 80 by 10.
		loadingWidth = width / 13;
		loadingHeight = height / 96;
		gifView.measure(MeasureSpec.makeMeasureSpec(loadingWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(loadingHeight, MeasureSpec.EXACTLY));
		// The layout reports the reduced size as its own, so it occupies only the GIF's area and
		// not the whole space offered.
		setMeasuredDimension(loadingWidth, loadingHeight);
	}
}
