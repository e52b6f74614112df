/*
 * Decodes an image from a file descriptor at reduced resolution: a bounds-only pass reads the
 * original size, computeSampleSize turns it into a power-of-two factor, and a second pass decodes
 * the pixels at that factor.
 */
package com.sysato.game.sdk.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileDescriptor;

public class ImageResizer {

	/**
	 * Doubles the factor while both half-dimensions divided by it still reach h and w; 4000x3000
	 * to 1000x750 goes 1, 2, 4 and stops, since 1500 / 4 = 375 < 750. A zero w or h keeps 1.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
                                         int w, int h) {
		int inSampleSize = 1;
		if (!(w == 0 || h == 0)) {
			final int origW = options.outWidth;
			final int origH = options.outHeight;
			Log.d("ImageResizer", "origin,w="+origW+"h="+origH);
			
			if (origH > h || origW > w) {
				final int halfWidth = origW / 2;
				final int halfHeight = origH / 2;
				while ((halfHeight / inSampleSize) >= h
						&& (halfWidth / inSampleSize) >= w) {
					inSampleSize *= 2;
				}
			}
			Log.d("ImageResizer", "sampleSize:"+inSampleSize);
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmap(FileDescriptor fd, int w,
			int h) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);
		options.inSampleSize = computeSampleSize(options, w, h);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}

}
