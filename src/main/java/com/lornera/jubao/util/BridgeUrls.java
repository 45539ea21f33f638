/*
 * Tells whether a URL uses the ejsbridge scheme, by a plain prefix check.
 */
package com.lornera.jubao.util;

public class BridgeUrls {
	/**
	 * 允许的url列表
	 */
	private static String[] allowedPatterns = new String[] {
			"https?://.+\\.site-a\\.example.*",
			"https?://.+\\.site-b\\.example.*",
			"https?://10\\.70\\.73\\.195.*",
			"https?://10\\.71\\.201\\.101.*",
			"https?://10\\.71\\.84\\.47.*"
	};

	public static boolean isEjsBridgeUrl(String url) {
		// Case-sensitive match; a null url throws NullPointerException.
		return url.startsWith("ejsbridge://");
	}
}
