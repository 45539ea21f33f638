/*
 * The fields are static, so their values are shared across the whole process until overwritten.
 */
package com.drabetec.util;

/**
 * 采集过程中的调试数据：姓名、身份证号、证件照与现场照的 Base64
 */
public class TestBean {

	public static String firstText;
	public static String secondText;
	public static String thirdText;
	public static String fourthText;
}
