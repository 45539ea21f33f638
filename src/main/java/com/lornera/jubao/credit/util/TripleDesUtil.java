/*
 * Runs three chained DES encryption passes with three separate keys and Base64-encodes the result;
 * decrypt decodes and undoes the passes in reverse key order. Each key shorter than 8 characters
 * is right-padded with '0' before use, and every pass builds a new DesCipher from that key's
 * bytes. All three passes encrypt, so decryption must apply DES decryption with key3, then key2,
 * then key1.
 */
package com.lornera.jubao.credit.util;

public class TripleDesUtil
{
	/**
	 * 3des 加密
	 */
	public static String encrypt(String str, String key1, String key2, String key3)
	{
		// Empty input or any null or empty key throws NullPointerException, even when only a
		// length check failed.
		if (str == null || str.length() <= 0 || key1 == null || key1.length() < 1 || key2 == null
				|| key2.length() < 1 || key3 == null || key3.length() < 1)
		{
			throw new NullPointerException("3Des encrypt is less of key length 3");
		}
		byte[] str1 = null;
		try
		{
			// UTF-8 is a charset every Java runtime must support, so this conversion is not
			// expected to fail.
			str1 = str.getBytes("UTF-8");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Example: key1 "abc" becomes "abc00000"; keys of 8 or more characters are passed on
		// whole, leaving any further handling to DesCipher.
		if (key1.length() < 8)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key1.length()); i++)
			{
				sb.append("0");
			}
			key1 += sb.toString();
		}
		if (key2.length() < 8)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key2.length()); i++)
			{
				sb.append("0");
			}
			key2 += sb.toString();
		}
		if (key3.length() < 8)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key3.length()); i++)
			{
				sb.append("0");
			}
			key3 += sb.toString();
		}
		// 用key1加密
		str1 = desEncryptBytes(str1, key1);
		// 再用key2加密
		str1 = desEncryptBytes(str1, key2);
		// 再用key3加密
		str1 = desEncryptBytes(str1, key3);
		str1 = Base64Helper.encode(str1);
		return new String(str1);
	}

	/**
	 * 用一个密钥做一轮 DES 加密
	 */
	public static byte[] desEncryptBytes(byte[] str, String password)
	{
		DesCipher cipher = null;
		try
		{
			// The key goes to a String through the default charset and is then encoded as UTF-8;
			// if that throws, the default-charset bytes are used directly.
			String s = new String(password.getBytes());
			cipher = new DesCipher(s.getBytes("UTF-8"));
		} catch (Exception e)
		{
			cipher = new DesCipher(password.getBytes());
		}
		try
		{
			// If the second attempt in the catch also fails, its exception propagates to the
			// caller.
			return cipher.encrypt(str);
		} catch (Exception e)
		{
			// 失败后再试一次
			return cipher.encrypt(str);
		}
	}

	public static String decrypt(String str, String key1, String key2, String key3)
	{
		// Only the keys are checked; str is handed to Base64Helper.decodeString without a null or
		// empty check.
		if (key1 == null || key1.length() < 1 || key2 == null || key2.length() < 1 || key3 == null
				|| key3.length() < 1)
		{
			throw new NullPointerException("3Des decrypt is less of key length 3");
		}
		// Padding must match encrypt exactly, otherwise a short key yields a different DES key and
		// decryption produces different bytes.
		if (key1.length() < 8)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key1.length()); i++)
			{
				sb.append("0");
			}
			key1 += sb.toString();
		}
		if (key2.length() < 8)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key2.length()); i++)
			{
				sb.append("0");
			}
			key2 += sb.toString();
		}
		if (key3.length() < 8)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < (8 - key3.length()); i++)
			{
				sb.append("0");
			}
			key3 += sb.toString();
		}
		byte[] str1 = Base64Helper.decodeString(str);
		// 用key3进行解密
		str1 = desDecryptBytes(str1, key3);
		// 用key2解密
		str1 = desDecryptBytes(str1, key2);
		// 用key1解密
		str1 = desDecryptBytes(str1, key1);
		String retValue = null;
		try
		{
			// Decoded as UTF-8 to match encrypt; if the charset lookup throws, null is returned.
			retValue = new String(str1, "utf-8");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * 用一个密钥做一轮 DES 解密
	 */
	public static byte[] desDecryptBytes(byte[] str, String password)
	{
		DesCipher cipher = null;
		try
		{
			String s = new String(password.getBytes());
			cipher = new DesCipher(s.getBytes("UTF-8"));
		} catch (Exception e)
		{
			cipher = new DesCipher(password.getBytes());
		}
		try
		{
			// As in desEncryptBytes, a failure in the repeated attempt propagates to the caller.
			return cipher.decrypt(str);
		} catch (Exception e)
		{
			// 失败后再试一次
			return cipher.decrypt(str);
		}
	}
}
