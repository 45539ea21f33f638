package com.lornera.jubao.common;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加解密 (DES/CBC/PKCS5Padding, 密文为 Base64 文本), 用于与服务器交换的参数和回答.
 * <p>
 * 密钥和向量不在代码里: 取系统属性 jubao.des2.key / jubao.des2.iv (也可直接给字段赋值),
 * 未设置时为占位值. 两端使用同一密钥即可互通.
 */
public class Des2 {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

	/** 密钥 (取前 8 字节) */
	public static String key = System.getProperty("jubao.des2.key", "YOUR_DES_KEY");

	/** 向量 (取前 8 字节, 不足补 0) */
	public static String iv = System.getProperty("jubao.des2.iv", "YOUR_DES_IV");

	/**
	 * 加密
	 *
	 * @param value 明文
	 * @return Base64 密文; 明文为 null 时返回 null
	 */
	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(UTF8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("DES encode failed", e);
		}
	}

	/**
	 * 解密
	 *
	 * @param value Base64 密文
	 * @return 明文; 密文为 null 时返回 null
	 */
	public static String decodeValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value.trim(), Base64.DEFAULT));
			return new String(out, UTF8);
		} catch (Exception e) {
			throw new IllegalStateException("DES decode failed", e);
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes(UTF8));
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, factory.generateSecret(keySpec),
				new IvParameterSpec(Arrays.copyOf(iv.getBytes(UTF8), 8)));
		return cipher;
	}
}
