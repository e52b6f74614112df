/*
 * Reads and writes images by file name in the files directory of the context RUtils.init stored,
 * so RUtils.init must run first.
 */
package cymezo.dorletor.general;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept in the app's files directory.
 */
public class BitmapDataHandler {

	/**
	 * null when the file is missing.
	 */
	public static Bitmap getDiskBitmap(String fileName) {
		File file = new File(RUtils.getContext().getFilesDir(), fileName);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static void saveToPNG(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return;
		}
		try {
			// An existing file of the same name is overwritten, and quality 100 has no effect
			// because PNG is lossless.
			FileOutputStream out = new FileOutputStream(new File(RUtils.getContext().getFilesDir(), fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.e("CymeZo", "图片保存失败：" + fileName);
		}
	}
}
