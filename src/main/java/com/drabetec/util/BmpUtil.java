/*
 * Bitmap helpers that return null for null input. They cover conversion to and from JPEG bytes at
 * quality 100, matrix transforms and downscaling that can recycle the source, and loading and
 * saving files.
 */
package com.drabetec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * 位图工具：JPEG 字节转换、矩阵变换、缩放、文件读写
 */
public class BmpUtil {

	public static byte[] Bitmap2Bytes(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap Bytes2Bitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 按矩阵生成新图；bRecycle 为 true 时回收原图
	 */
	public static Bitmap getBitmap(Bitmap src, Matrix matrix, boolean bRecycle) {
		if (src == null) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		// The source is recycled only when createBitmap made a new bitmap. With an identity matrix
		// it can return the source itself, which must stay usable.
		if (bRecycle && bmp != src && !src.isRecycled()) {
			src.recycle();
		}
		return bmp;
	}

	/**
	 * 等比缩放，使长边不超过 maxSize
	 */
	public static Bitmap getScaleBitmap(Bitmap src, int maxSize, boolean bRecycle) {
		if (src == null) {
			return null;
		}
		int longSide = Math.max(src.getWidth(), src.getHeight());
		// A bitmap already within the limit comes back unchanged and is never recycled, even with
		// bRecycle set.
		if (longSide <= maxSize) {
			return src;
		}
		// For example, 4000 × 3000 with maxSize 1000 gives a scale of 0.25 and a 1000 × 750
		// result.
		float scale = (float) maxSize / longSide;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return getBitmap(src, matrix, bRecycle);
	}

	public static Bitmap loadBitmap(String path) {
		if (path == null) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static boolean saveBmpFile(Bitmap bmp, String path) {
		if (bmp == null || path == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
