/*
 * Turns Base64 key text into RSA keys and passes them through one shared block loop, so the four
 * encrypt and decrypt entry points differ only in mode and kind of key. Public keys are parsed as
 * X.509 and private keys as PKCS#8. Each call parses its key again and gets a fresh Cipher or
 * Signature, so no state is kept between calls. Signatures go out and come back as one-line
 * Base64.
 */
package com.belvolia.fincloud.mobile.lib.tools;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with keys given as Base64 text (public keys X.509, private keys PKCS#8). Data longer than
 * one block is processed block by block.
 */
public class RSAUtils {
    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, privateKey(privateKey), data);
    }

    public static byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, publicKey(publicKey), data);
    }

    public static byte[] encryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, privateKey(privateKey), data);
    }

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, publicKey(publicKey), data);
    }

    public static String sign(byte[] data, String privateKey) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey(privateKey));
        signature.update(data);
        return Base64Utils.encodeBytes(signature.sign());
    }

    /**
     * The signature text is Base64-decoded before the check; a signature that does not match gives
     * false rather than an exception.
     */
    public static boolean verify(byte[] data, String sign, String publicKey) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicKey(publicKey));
        signature.update(data);
        return signature.verify(Base64Utils.decode(sign));
    }

    private static PrivateKey privateKey(String key) throws Exception {
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(key)));
    }

    private static PublicKey publicKey(String key) throws Exception {
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64Utils.decode(key)));
    }

    private static byte[] crypt(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(mode, key);
        // The block size in bytes is the modulus length rounded up to whole bytes: a 1024-bit key
        // gives (1024 + 7) / 8 = 128. The cast holds because both key helpers build their keys
        // through the RSA KeyFactory.
        int keyBytes = (((java.security.interfaces.RSAKey) key).getModulus().bitLength() + 7) / 8;
        // PKCS#1 padding takes 11 bytes of each block when encrypting.
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk is a separate doFinal. Encrypting 300 bytes with a 1024-bit key takes chunks
        // of 117, 117 and 66 bytes and yields 3 × 128 = 384 bytes, and decrypting those 384 bytes
        // takes three 128-byte chunks. Empty data skips the loop and returns an empty array.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
