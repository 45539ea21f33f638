/*
 * Stand-in for the LianLian quick-pay helper code (vendor payment SDK), written from BankActivity's calls.
 */
package com.lornera.jubao.control.lianlian;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 signature of the order text with the merchant key.
 */
public class Md5Algorithm {

	private static final Md5Algorithm INSTANCE = new Md5Algorithm();

	public static Md5Algorithm getInstance() {
		return INSTANCE;
	}

	/** Lower-case hex MD5 of content + "&key=" + key. */
	public String sign(String content, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((content + "&key=" + key).getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
