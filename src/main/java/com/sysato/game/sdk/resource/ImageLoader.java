package com.sysato.game.sdk.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from their URLs into image views: the download runs off the main thread, the
 * picture is set on it. A view whose download fails keeps what it shows.
 */
public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * At most two downloads run at once; further loads wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Made on the first call. It is synchronized so that two threads get the same instance.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	public void load(final String url, final ImageView view) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				// decodeStream gives null for bytes it cannot read, and load then drops that
				// result.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Runs after decoding, and also when decoding throws.
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
