/*
 * Static input checks that return false or 0 instead of throwing on null or bad input.
 */
package com.drabetec.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Check {

	private static final Pattern PERSON_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·•]{2,15}$");
	/**
	 * The 18-character form allows X or x only in the last place; no checksum is tested.
	 */
	private static final Pattern PERSON_NO = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	/**
	 * null、空串或只有空白时为 true
	 */
	public static boolean IsStringNULL(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 转为整数；不是数字时返回 0
	 */
	public static int IsNum(String str) {
		try {
			// Surrounding spaces are trimmed first, so " 42 " gives 42. null, "abc" and values
			// outside the int range all give 0, the same as "0" itself.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 中文姓名：2 到 15 个汉字，可含间隔号
	 */
	public static boolean isPersonName(String name) {
		return name != null && PERSON_NAME.matcher(name).matches();
	}

	/**
	 * 身份证号：15 位数字，或 17 位数字加数字或 X
	 */
	public static boolean isPersonNO(String no) {
		return no != null && PERSON_NO.matcher(no).matches();
	}
}
