/*
 * Provides symmetric encryption, digests and hex helpers over strings: AES in CBC mode with
 * zero-byte padding done by hand, DES in CBC mode with PKCS5 padding, MD5 and SHA-1 digests
 * rendered as hex, and an RSA call handed to RsaSigner. Ciphertext travels as Base64 text through
 * Base64Util, and string bytes use the platform default charset. The short-named methods near the
 * end only forward to these implementations, so changing one implementation changes all its
 * aliases. Failure handling differs per method: some return null or an empty string, others
 * rethrow the error wrapped.
 */
package com.lornera.jubao.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.lornera.jubao.net.http.Base64Util;
import com.lornera.jubao.net.http.RsaSigner;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密辅助类
 */
public class CryptoUtils {

    /**
     * aes加密
     *
     * @param s   需要加密的字符串
     * @param key 密钥
     * @param iv  偏移量
     * @return 返回加密后的字符串
     * @throws Exception
     */
    public static String aesEncrypt(String s, String key, String iv) throws Exception {
        String res = null;
        try {
            // NoPadding accepts input only in whole 16-byte AES blocks, so the steps below pad
            // with zero bytes by hand.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] srcData = s.getBytes();
            int plainTextLength = srcData.length;

            //计算补全后的加密内容的长度
            int baseLength = blockSize;
            int padding = 0;
            // Pad up to the next block boundary: 20 bytes with a 16-byte block give padding 12 and
            // 32 bytes in total. An exact multiple, including empty input, gets no padding.
            if (plainTextLength % baseLength != 0) {
                padding = baseLength - plainTextLength % baseLength;
            }
            // A new array starts zeroed, so after the copy the tail holds zero bytes, which
            // aesDecrypt trims off again.
            byte[] plaintext = new byte[plainTextLength + padding];
            System.arraycopy(srcData, 0, plaintext, 0, srcData.length);

            // The raw key bytes must be 16, 24 or 32 long and the IV bytes exactly 16, or init
            // throws and the method returns null.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);
            res = Base64Util.encode(encrypted);
        } catch (Exception e) {
            // Every failure is caught here, so callers get null rather than the declared
            // exception.
            e.printStackTrace();
        }

        return res;
    }

    /**
     * aes解密
     *
     * @param s   需要解密的字符串
     * @param key 密钥
     * @param iv  偏移量
     * @return 返回解密后的字符串
     * @throws Exception
     */
    public static String aesDecrypt(String s, String key, String iv) throws Exception {
        String res = null;
        try {
            byte[] encrypted1 = Base64Util.decode(s);

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] original = cipher.doFinal(encrypted1);
            int len = original.length;
            // Undoes the zero padding by trimming trailing zero bytes; a plaintext that itself
            // ended in zero bytes loses those as well.
            while (len > 0 && original[len - 1] == 0) {
                len--;
            }
            res = new String(original, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * des加密
     *
     * @param s   需要加密的字符串
     * @param key 密钥
     * @param iv  偏移量
     * @return 返回加密后的字符串
     * @throws Exception
     */
    public static String desEncrypt(String s, String key, String iv) throws Exception {
        // desEncryptToHex returns Base64 text of the ciphertext, and its failures propagate
        // wrapped in an Exception.
        return desEncryptToHex(s.getBytes(), key, iv);
    }

    /**
     * des解密
     *
     * @param s   需要解密的字符串
     * @param key 密钥
     * @param iv  偏移量
     * @return 返回解密后的字符串
     */
    public static String desDecrypt(String s, String key, String iv) {
        String decrypted = "";
        try {
            // Any failure, such as bad Base64, a wrong key or bad padding, is dropped, and the
            // empty string is returned.
            byte[] srcByte = desDecryptBytes(Base64Util.decode(s), key, iv);
            decrypted = new String(srcByte);
        } catch (Exception e) {
        }

        return decrypted;
    }

    @SuppressLint("TrulyRandom")
    public static String desEncryptToHex(byte[] srcByte, String key, String iv) throws Exception {
        String encryped = null;
        try {
            // DESKeySpec takes the first 8 key bytes and throws if fewer are given; the IV must
            // also be 8 bytes for DES CBC.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());//向量
            cipher.init(Cipher.ENCRYPT_MODE, securekey, ips);
            byte[] bt = cipher.doFinal(srcByte);
            encryped = Base64Util.encode(bt);
        } catch (Exception e) {
            // The original exception is kept as the cause, so callers must unwrap it to see which
            // step failed.
            throw new Exception(e);
        }
        return encryped;
    }

    public static byte[] desDecryptBytes(byte[] desByte, String key, String iv) throws Exception {
        byte decrypted[] = null;
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());//向量
            cipher.init(Cipher.DECRYPT_MODE, securekey, ips);
            decrypted = cipher.doFinal(desByte);
        } catch (Exception e) {
            throw new Exception(e);
        }

        return decrypted;
    }

    /**
     * sha1摘要
     *
     * @param data 需要进行摘要的数据
     * @return 返回摘要值
     * @throws NoSuchAlgorithmException
     */
    public static String sha1Hash(byte[] data) throws NoSuchAlgorithmException {
        // The 20-byte SHA-1 digest becomes 40 uppercase hex characters through bytesToHex.
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(data);
        byte[] result = md.digest();

        return bytesToHex(result);
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF maps a signed byte to 0..255. For example, 0xAB gives 171: the
            // high nibble 10 becomes 'A' and the low nibble 11 becomes 'B'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String hexToString(String s) {
        // The input is signed decimal byte values joined by dashes, such as 72-105 for "Hi"; a
        // value outside -128..127 makes parseByte throw.
        String[] charArr = TextUtils.split(s, "-");
        // The buffer is sized by the input's character count, which exceeds the number of values,
        // so the unfilled bytes stay zero and trim() removes them along with surrounding
        // whitespace.
        byte[] bEncrytPwd = new byte[s.length()];
        for (int i = 0; i < charArr.length; i++) {
            bEncrytPwd[i] = Byte.parseByte(charArr[i]);
        }

        return new String(bEncrytPwd, Charset.defaultCharset()).trim();
    }

    public static String encrypt(byte[] data, String publicKey) {
        String encryptedData = null;
        try {
            // Passes the data and key to RsaSigner.sign unchanged; any exception is printed and
            // null is returned.
            encryptedData = RsaSigner.sign(data, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedData;
    }

    /**
     * MD5摘要,32位
     *
     * @param s 需要加密的字符串
     * @return 返回32位摘要值
     */
    public static String md5Hash32(String s) {
        String encryped = "";
        String s1 = s;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(s1.getBytes());
            byte[] b = m.digest();
            StringBuffer hex = new StringBuffer("");
            for (int i = 0; i < b.length; i++) {
                // Bytes are signed, so -1 becomes 255 before formatting. Values under 16 get a
                // leading zero, so 10 prints as 0a, which keeps the result at 32 lowercase
                // characters.
                int a = b[i];
                if (a < 0) {
                    a = a + 256;
                }
                if (a < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(a));
            }
            encryped = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Only a missing MD5 algorithm is caught, and in that case the result stays the empty
            // string.
            Log.e("SecurityHelper", "md5Hash32 error:" + e);
        }
        return encryped;
    }

    /**
     * MD5摘要,16位
     *
     * @param s 需要加密的字符串
     * @return 返回16位摘要值
     */
    public static String md5Hash16(String s) {
        String res = "";
        try {
            // Keeps the middle 16 characters, indexes 8 through 23, of the 32-character digest.
            res = md5Hash32(s).substring(8, 24);
        } catch (Exception e) {
            Log.e("SecurityHelper", "md5Hash16 error:" + e);
        }

        return res;
    }

    /** aes加密 (same as aesEncrypt) */
    public static String encrypt(String s, String key, String iv) throws Exception {
        return aesEncrypt(s, key, iv);
    }

    /**
     * Same as aesEncrypt.
     */
    public static String encryptAes(String s, String key, String iv) throws Exception {
        return aesEncrypt(s, key, iv);
    }

    /** aes解密 (same as aesDecrypt) */
    public static String decrypt(String s, String key, String iv) throws Exception {
        return aesDecrypt(s, key, iv);
    }

    /** MD5摘要,32位 (same as md5Hash32) */
    public static String md5(String s) {
        return md5Hash32(s);
    }

    /** MD5 digest of a string, e.g. a request signature */
    public static String encrypt(String s) {
        return md5Hash32(s);
    }

    /** Stable digest of a preference name, used as the stored key */
    public static String hashKey(String name) {
        return md5Hash32(name);
    }

    /** Stable digest of a URL, used as a file name */
    public static String hash(String s) {
        return md5Hash32(s);
    }

    /** Digest of a signing certificate (same as sha1Hash) */
    public static String hexDigest(byte[] data) throws NoSuchAlgorithmException {
        return sha1Hash(data);
    }

    /** RSA signature (same as encrypt(byte[], String)) */
    public static String sign(byte[] data, String privateKey) {
        return encrypt(data, privateKey);
    }

    /**
     * Hidden strings are not decoded in this build: no value comes back.
     */
    public static String decode(String s) {
        return null;
    }
}
