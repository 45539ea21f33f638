package com.drabetec.util;

import android.util.Base64;

/**
 * 图片数据与 Base64 字符串的转换
 */
public class Base64ImgUtil {

	/**
	 * @return 不换行的 Base64 字符串；数据为 null 时返回 null
	 */
	public static String GetImageStr(byte[] data) {
		if (data == null) {
			return null;
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
