/*
 * Builds a signed, encrypted request from the identity fields and a photo. The fields and a new
 * order number are signed with the private key. The whole map is then AES-encrypted as JSON under
 * a fresh random key, and that key is RSA-encrypted with the public key.
 */
package com.drabetec.util;

import android.content.Context;

import com.galravo.security.EncryUtil;
import com.galravo.security.JBHAES;
import com.galravo.security.JBHRSA;
import com.galravo.security.RandomUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 人脸比对请求的签名与加密：参数用商户私钥签名，整体用一次性 AES 密钥加密，AES 密钥再用公钥加密
 */
public class SecurityTest {

	private final Context mContext;

	public SecurityTest(Context context) {
		mContext = context;
	}

	/**
	 * @return "encryData"（AES 密文）与 "dataKey"（RSA 加密的 AES 密钥）；公钥无效时 dataKey 为 null
	 */
	public static Map<String, Object> resSign(String name, String number, String code, String photo,
			String publicKey, String privateKey) {
		// A TreeMap keeps its keys sorted, so handleRSA always sees the fields in the same order.
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("idHolder", name);
		data.put("idCard", number);
		data.put("merAutCode", code);
		data.put("strPhoto1", photo);
		data.put("orderId", MakeOrderNo.makeOrderNum("face"));
		// The signature is computed before the sign entry exists, so it covers only the five
		// entries above.
		data.put("sign", EncryUtil.handleRSA(data, privateKey));

		String dataKey = RandomUtil.getRandom(16);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("encryData", JBHAES.encryptToBase64(new JSONObject(data).toString(), dataKey));
		// Only the RSA step is caught here; an exception from the AES step propagates to the
		// caller.
		try {
			result.put("dataKey", JBHRSA.encrypt(dataKey, publicKey));
		} catch (Exception e) {
			e.printStackTrace();
			result.put("dataKey", null);
		}
		return result;
	}
}
