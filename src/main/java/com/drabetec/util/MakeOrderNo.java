/*
 * Builds order numbers from a prefix, the time to the millisecond and a four-digit random tail.
 */
package com.drabetec.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 订单号生成
 */
public class MakeOrderNo {

	private static final Random RANDOM = new Random();

	/**
	 * @return 前缀 + yyyyMMddHHmmssSSS + 4 位随机数，如 face201801011200000001234
	 */
	public static synchronized String makeOrderNum(String prefix) {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
		// A null prefix becomes empty, and the random part is zero-padded, so 7 becomes 0007.
		return (prefix == null ? "" : prefix) + time + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
	}
}
