package com.sysato.game.sdk.resource;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a view sideways: its horizontal translation runs from fromX to toX.
 */
public class ViewTranslator {
	private static final long DURATION_MS = 300;

	public static void translate(View view, float fromX, float toX) {
		// The slide starts from fromX, not from the current translation, so the view jumps there
		// first.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX);
		animator.setDuration(DURATION_MS);
		animator.start();
	}
}
