/*
 * Signs request parameters and verifies encrypted responses using JBHRSA and JBHAES. Both paths
 * build the signed text with signContent, which relies on TreeMap key order so that signer and
 * verifier join the same values in the same sequence. checkDecryptAndSign first recovers the AES
 * key with the RSA private key, then decrypts the payload. It copies the payload's JSON fields
 * into a TreeMap and checks the embedded sign against the public key.
 */
package com.galravo.security;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名与响应校验：签名内容为按键名排序后各参数值（"sign" 除外）依次相连
 */
public class EncryUtil {

	/**
	 * 用商户私钥对参数签名
	 * @return Base64 签名；私钥无效时返回 null
	 */
	public static String handleRSA(TreeMap<String, Object> map, String privateKey) {
		try {
			// Any failure, such as a key that cannot be decoded, is caught and reported as null.
			return JBHRSA.sign(signContent(map), privateKey);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密并验签：用私钥解出 AES 密钥，解密数据，再用公钥校验其中的 sign
	 * @return 解密成功且签名相符时为 true
	 */
	public static boolean checkDecryptAndSign(String data, String encryptKey, String publicKey, String privateKey) {
		try {
			String aesKey = JBHRSA.decrypt(encryptKey, privateKey);
			// If AES decryption fails, decryptFromBase64 returns null, the JSONObject constructor
			// below throws, and the method returns false.
			String plain = JBHAES.decryptFromBase64(data, aesKey);
			JSONObject json = new JSONObject(plain);
			TreeMap<String, Object> map = new TreeMap<String, Object>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.get(key));
			}
			Object sign = map.get("sign");
			return sign != null && JBHRSA.checkSign(signContent(map), String.valueOf(sign), publicKey);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String signContent(TreeMap<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// Only values are joined, with no separator, and null values are skipped; for example
			// {amount=10, id=7, sign=x} gives "107".
			if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
				continue;
			}
			sb.append(entry.getValue());
		}
		return sb.toString();
	}
}
