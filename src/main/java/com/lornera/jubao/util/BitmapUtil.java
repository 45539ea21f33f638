/*
 * Shrinks bitmaps for memory or file size. decodeSampledBitmap reads only the bounds of the
 * encoded bytes, picks a power-of-two sample size with calculateInSampleSize, then decodes again
 * subsampled. compressBitmap measures the JPEG size and resizes through scaleBitmap.
 */
package com.lornera.jubao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	// 计算inSampleSize
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 4000x3000 image with 500x500 requested has halves of 2000 and 1500, so the
		// loop doubles past 1 and 2 and stops at 4 (1500/4 = 375). The decode then comes out
		// 1000x750.
		if (height > reqHeight || width > reqWidth) {
			// Double the sample size while both halved dimensions stay above the requested size
			while ((height / 2) / inSampleSize > reqHeight && (width / 2) / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 缩放Bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);

		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * 压缩Bitmap
	 *
	 * @param size  单位Kb
	 */
	public static Bitmap compressBitmap(Bitmap image, int size) {
		Bitmap result = image;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int curSize = (baos.toByteArray().length) / 1024;
		if (curSize > size) {
			// Size tracks area, so each side shrinks by the square root of the ratio: 400 KB
			// against a 100 KB limit gives ratio 4 and root 2, which halves width and height. The
			// JPEG is only measured, and a bitmap within the limit comes back unchanged.
			double scale = (double) curSize / size;
			double scaleSqrt = Math.sqrt(scale);
			result = scaleBitmap(image, result.getWidth() / scaleSqrt, result.getHeight() / scaleSqrt);
		}

		return result;
	}
	public static Bitmap decodeSampledBitmap(byte[] bytes, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}
}
