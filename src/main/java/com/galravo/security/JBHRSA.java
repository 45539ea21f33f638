/*
 * Wraps the JCA RSA classes behind Base64 strings: keys are decoded into X.509 public or PKCS#8
 * private key objects, and doFinal processes data longer than one RSA block in chunks. encrypt
 * splits plaintext into blocks of the modulus size minus 11 bytes, the PKCS#1 v1.5 padding
 * overhead. decrypt splits ciphertext into full modulus-sized blocks, so both sides must use keys
 * from the same pair. sign and checkSign work on the UTF-8 bytes of the content. The public
 * methods declare throws Exception and leave error handling to callers such as EncryUtil.
 */
package com.galravo.security;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA 工具：公钥加密、私钥解密（RSA/ECB/PKCS1Padding，分段），SHA1withRSA 签名与验签。
 * 密钥与密文均为 Base64；公钥为 X.509 编码，私钥为 PKCS#8 编码
 */
public class JBHRSA {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final String SIGN_ALGORITHM = "SHA1withRSA";
	private static final int KEY_SIZE = 1024;

	public static Map<String, String> generateKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key gives 128-byte blocks in blockSize.
		generator.initialize(KEY_SIZE);
		KeyPair pair = generator.generateKeyPair();
		Map<String, String> keys = new HashMap<String, String>();
		keys.put("publicKey", encode(pair.getPublic().getEncoded()));
		keys.put("privateKey", encode(pair.getPrivate().getEncoded()));
		return keys;
	}

	public static String encrypt(String data, String publicKey) throws Exception {
		PublicKey key = getPublicKey(publicKey);
		// With a 1024-bit key each block holds 128 - 11 = 117 plaintext bytes, so a 300-byte input
		// is encrypted as 117, 117 and 66 bytes, each giving 128 ciphertext bytes, 384 in total.
		return encode(doFinal(Cipher.ENCRYPT_MODE, key, data.getBytes("UTF-8"), blockSize(key) - 11));
	}

	public static String decrypt(String data, String privateKey) throws Exception {
		PrivateKey key = getPrivateKey(privateKey);
		// Ciphertext blocks are always full modulus size, so 384 bytes under a 1024-bit key are
		// decrypted as three 128-byte blocks before the joined bytes are read as UTF-8.
		return new String(doFinal(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.NO_WRAP), blockSize(key)), "UTF-8");
	}

	public static String sign(String content, String privateKey) throws Exception {
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initSign(getPrivateKey(privateKey));
		signature.update(content.getBytes("UTF-8"));
		return encode(signature.sign());
	}

	public static boolean checkSign(String content, String sign, String publicKey) throws Exception {
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initVerify(getPublicKey(publicKey));
		signature.update(content.getBytes("UTF-8"));
		return signature.verify(Base64.decode(sign, Base64.NO_WRAP));
	}

	private static PublicKey getPublicKey(String key) throws Exception {
		// Expects the X.509 SubjectPublicKeyInfo encoding, which is what getEncoded returns for
		// the public key in generateKeyPair.
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
	}

	private static PrivateKey getPrivateKey(String key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
	}

	private static int blockSize(Key key) {
		// Falls back to KEY_SIZE when the key does not expose its modulus.
		int bits = key instanceof java.security.interfaces.RSAKey
				? ((java.security.interfaces.RSAKey) key).getModulus().bitLength() : KEY_SIZE;
		// Converts bits to bytes, for example 1024 / 8 = 128 and 2048 / 8 = 256.
		return bits / 8;
	}

	private static byte[] doFinal(int mode, Key key, byte[] data, int block) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// init is called once; each doFinal below resets the cipher, so it can be reused for the
		// next block.
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			// Math.min shortens the last chunk to the bytes that are left. An empty input skips
			// the loop and yields an empty array.
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}

	private static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
