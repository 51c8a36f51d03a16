/*
 * Loads an image file shrunk to fit a w by h box, first by power-of-two subsampling while
 * decoding, then by exact scaling; a file that fails to decode gives null.
 */
package com.dalbetix.jiawu.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapTool {

	/**
	 * 读取图片文件,缩小到w*h以内
	 */
	public static Bitmap charge(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample only while the halved image still covers the whole box; e.g. 1000x800
		// into 96x96 stops at 8, decoding 125x100, which is then scaled by 0.768 to 96x76.
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
	}
}
