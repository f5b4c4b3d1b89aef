/*
 * Makes a downscaled JPEG copy of an image file for upload and returns the new file's path.
 */
package com.beldeto.zouyizou.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldeto.core.global.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class BitmapUtils {

	/**
	 * 把图片缩到长边不超过 size 像素，存成 JPEG 到临时目录，返回新文件路径；读不出图片时抛出 IOException
	 */
	public static String getThumbUploadPath(String srcPath, int size) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		// The bounds-only pass reads the size without allocating pixels. For example, a 4000 px
		// long side with size 800 doubles the sample to 2 (2000 ≥ 800) and then to 4 (1000 ≥ 800),
		// and stops at 8 (500 < 800).
		int longest = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		while (longest / (opts.inSampleSize * 2) >= size) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			throw new IOException("无法读取图片: " + srcPath);
		}
		// Finishes the example: the 1000 px decode gets scale 0.8 and ends at 800 px. Images
		// already within size keep their decoded size.
		float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			// The full-size decode is released as soon as the scaled copy exists.
			bitmap.recycle();
			bitmap = scaled;
		}
		File dir = new File(AppConfig.getAppTmpSDPath());
		dir.mkdirs();
		// Each call writes a new file named by the current time in the app's temp directory.
		File out = new File(dir, "thumb_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} finally {
			fos.close();
			bitmap.recycle();
		}
		return out.getPath();
	}
}
