/*
 * JUnit tests that exercise the RSA and AES helpers by printing their outputs instead of
 * asserting. One test round-trips a fixed text through JBHRSA, and another prints a freshly
 * generated key pair. The two envelope tests sign a sorted parameter map, serialize it to JSON,
 * encrypt that JSON with AES under a random key, and encrypt the key itself with RSA. signTest
 * then checks and reverses that envelope.
 */
package com.galravo.security;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class SecurityTest {

	public static final String privateKey = "YOUR_RSA_PRIVATE_KEY";
	
	public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUq4dbgNWfAg8PNC17TgC8PDubyf7DJ1NzmlHyBsDNBkwp+vxSwue/PfYvDhQL2yML8KMWVFN1ChcFxWrXYk+6yZzVLNLMIPZ0K6t+xTwOrPpmMr9hgriXGOrjV3me/iegC4PUJ1Ryt1+zp6jULOGhapOF88Wfgb9sJhmTPp35TwIDAQAB";
	
	@Test
	public void GYjiamiSYjiemi() {
		try {
			String plainText = "加密前的明文测试123ttt";

			// These locals shadow the class constants of the same names, so this test reads only
			// its own copies.
			String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUq4dbgNWfAg8PNC17TgC8PDubyf7DJ1NzmlHyBsDNBkwp+vxSwue/PfYvDhQL2yML8KMWVFN1ChcFxWrXYk+6yZzVLNLMIPZ0K6t+xTwOrPpmMr9hgriXGOrjV3me/iegC4PUJ1Ryt1+zp6jULOGhapOF88Wfgb9sJhmTPp35TwIDAQAB";
			String privateKey = "YOUR_RSA_PRIVATE_KEY";
			
			String dec = JBHRSA.encrypt(plainText, publicKey);
			String result = JBHRSA.decrypt(dec, privateKey);
			System.out.println("加密前的文本--->" + plainText);
			System.out.println("加密后的文本--->" + dec);
			System.out.println("解密后的文本--->" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成公钥、私钥
	 */
	@Test
	public void generateKeyPair() throws Exception{
		// The returned map is read under the keys "publicKey" and "privateKey".
		Map<String, String> map_key = JBHRSA.generateKeyPair();
		String publicKey = map_key.get("publicKey");
		String privateKey = map_key.get("privateKey");
		System.out.println("publicKey--->" + publicKey);
		System.out.println("privateKey--->" + privateKey);
	}

	@Test
	public void postMsg() throws Exception {
		TreeMap<String, Object> myParams = new TreeMap<>();
		myParams.put("merchantaccount","这里是商户标记冀A66666");
		// handleRSA receives the map before "sign" is added, so the signature covers only the
		// entries present at that point.
		myParams.put("sign",EncryUtil.handleRSA(myParams,privateKey));

		// 明文
		String plainText = JSON.toJSONString(myParams);
		String plainKey = RandomUtil.getRandom(16);
		// The JSON body is encrypted under the random key, and the result is Base64 text.
		String dataAESEncryptKey = JBHAES.encryptToBase64(plainText,plainKey);
		// The AES key is wrapped with the public key, so recovering it needs the matching private
		// key.
		String keyAESEncryptKey = JBHRSA.encrypt(plainKey, publicKey);
		System.out.println("加密前的数据--->" + plainText);
		System.out.println("加密后的数据--->" + "data=" + dataAESEncryptKey);
		System.out.println("加密后的数据--->" + "dataAESEncryptKey=" + keyAESEncryptKey);
	}
	
	@Test
	public void signTest() throws Exception {
		
		TreeMap<String,Object> myParams = new TreeMap<>();
		myParams.put("merchantaccount","这里是商户标记冀A66666");
		myParams.put("sign",EncryUtil.handleRSA(myParams,privateKey));
		
		//明文
		String plainText = JSON.toJSONString(myParams);
		String plainKey = RandomUtil.getRandom(16);
		String dataAESEncryptKey = JBHAES.encryptToBase64(plainText,plainKey);
		String keyAESEncryptKey = JBHRSA.encrypt(plainKey, publicKey);
		System.out.println("加密前的数据--->" + plainText);
		System.out.println("加密后的数据--->" + "data=" + dataAESEncryptKey);
		System.out.println("加密后的数据--->" + "dataAESEncryptKey=" + keyAESEncryptKey);
		
		//解密处理
		boolean verifyForDecrypt = EncryUtil.checkDecryptAndSign(dataAESEncryptKey, keyAESEncryptKey, publicKey, privateKey);
		System.out.println("校验结果--->" + verifyForDecrypt);
		String dataAESKey = JBHRSA.decrypt(keyAESEncryptKey, privateKey);
		System.out.println("解密后的数据--->" + "dataAESKey=" + dataAESKey);
		// Decryption uses plainKey as kept from encryption, not the dataAESKey recovered just
		// above.
		String responseBody = JBHAES.decryptFromBase64(dataAESEncryptKey, plainKey);
		System.out.println("解密后的数据--->" + "decryptData=" + responseBody);
		// The anonymous TypeReference subclass keeps the generic TreeMap<String, String> type at
		// runtime for fastjson.
		TreeMap<String, String> texts = JSON.parseObject(responseBody,new TypeReference<TreeMap<String, String>>(){});
	}
}
