package com.sysato.game.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF stretched to the view's size. Mode 1 loops it; any other mode stops on the last
 * frame. A null or unreadable stream leaves the view empty.
 */
public class GifView extends View {
	private Movie movie;
	private int mode;
	private boolean playing;
	private long startTime;

	public GifView(Context context) {
		super(context);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setGif(InputStream stream) {
		movie = stream == null ? null : Movie.decodeStream(stream);
		invalidate();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void play() {
		playing = true;
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0)
			return;
		// A GIF that reports no duration is played as if it were one second long.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		// Before play is called, the first frame stays on screen.
		long elapsed = playing ? SystemClock.uptimeMillis() - startTime : 0;
		// Looping takes the elapsed time modulo the duration. Otherwise the time stops at duration
		// - 1, the last moment still inside the GIF; for example, a duration of 800 holds at 799.
		int time = mode == 1 ? (int) (elapsed % duration) : (int) Math.min(elapsed, duration - 1);
		movie.setTime(time);
		canvas.save();
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Redraw requests stop once a non-looping GIF has reached its end.
		if (playing && (mode == 1 || elapsed < duration))
			postInvalidateOnAnimation();
	}
}
