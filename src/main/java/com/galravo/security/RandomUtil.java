/*
 * Builds random alphanumeric strings by drawing each character uniformly from the 62-character
 * CHARS table with one shared SecureRandom.
 */
package com.galravo.security;

import java.security.SecureRandom;

/**
 * 随机字符串（字母和数字），用作一次性的 AES 密钥
 */
public class RandomUtil {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String getRandom(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(62) picks an index from 0 to 61; a length of 16 gives a string that works as
			// a JBHAES key.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
