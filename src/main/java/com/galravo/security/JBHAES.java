/*
 * Symmetric helper whose two methods mirror each other. The UTF-8 bytes of key are used directly
 * as the AES key, and ciphertext is carried as Base64 without line breaks. Any exception is
 * printed and turned into a null return.
 */
package com.galravo.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（ECB/PKCS5Padding）加解密，密文为 Base64；密钥为 16 个字符。失败时返回 null
 */
public class JBHAES {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encryptToBase64(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The key bytes are used as they are, so the key's UTF-8 length must be 16, 24 or 32
			// bytes; a 16-character ASCII key gives AES-128.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decryptFromBase64(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			// Decodes with NO_WRAP to match encryptToBase64, then reads the plaintext back as
			// UTF-8.
			return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
