/*
 * Encrypts text with an RSA public key and returns Base64 text. rsaEncrypt and rsaEncryptUtf8
 * parse a Base64, X.509-encoded key with loadPublicKey and pass it to encryptWithKey, which runs
 * PKCS#1 v1.5 RSA over the bytes in fixed-size chunks and joins the ciphertext blocks. Failures
 * come out as an Exception that names the charset and wraps the cause.
 */
package com.lornera.jubao.credit.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil
{
	@SuppressLint("TrulyRandom")
	public static String rsaEncrypt(String EncryptContent, String publicKey, String charset)
			throws Exception
	{
		try
		{
			// Key parsing runs inside this try, so a bad key surfaces with the same message as an
			// encryption error.
			return encryptWithKey(EncryptContent, loadPublicKey(publicKey, charset), charset);
		} catch (Exception e)
		{
			throw new Exception("error occured in rsaEncrypt: charset = " + charset, e);
		}
	}

	public static String encryptWithKey(String EncryptContent, PublicKey key, String charset)
			throws Exception
	{
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// 117 bytes is the largest PKCS#1 v1.5 input for a 1024-bit key (128 minus 11 padding
			// bytes); larger keys accept this size too, while a smaller key makes doFinal fail.
			int MAX_ENCRYPT_BLOCK = 117;
			byte[] data;
			// A null or empty charset falls back to the platform default encoding, both here and
			// when the Base64 bytes are turned back into a String.
			if (TextUtils.isEmpty(charset))
			{
				data = EncryptContent.getBytes();
			} else
			{
				data = EncryptContent.getBytes(charset);
			}
			int inputLen = data.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// Example: 300 bytes are split at offsets 0, 117 and 234 into blocks of 117, 117 and
			// 66; with a 1024-bit key each doFinal yields 128 bytes, giving 384 bytes before
			// Base64.
			while (inputLen - offSet > 0)
			{
				if (inputLen - offSet > MAX_ENCRYPT_BLOCK)
				{
					cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
				} else
				{
					cache = cipher.doFinal(data, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * MAX_ENCRYPT_BLOCK;
			}
			byte[] encryptedData = Base64Helper.encode(out.toByteArray());
			out.close();
			if (TextUtils.isEmpty(charset))
			{
				return new String(encryptedData);
			}
			return new String(encryptedData, charset);
		} catch (Exception e)
		{
			throw new Exception("error occured in rsaEncrypt: charset = " + charset, e);
		}
	}

	public static PublicKey loadPublicKey(String publicKeyStr, String charset) throws Exception
	{
		// publicKeyStr must be Base64 of an X.509 SubjectPublicKeyInfo; charset only turns the
		// text into bytes, and unlike encryptWithKey, a null charset here throws.
		byte[] buffer = Base64Helper.decode(publicKeyStr.getBytes(charset));
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * utf8加密
	 */
	public static String rsaEncryptUtf8(String text, String publicKey) throws Exception
	{
		return rsaEncrypt(text, publicKey, "UTF-8");
	}
}
