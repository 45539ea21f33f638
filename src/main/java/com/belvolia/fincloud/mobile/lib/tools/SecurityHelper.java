/*
 * Static helpers that encrypt, decrypt, sign and hash data, keeping no state between calls: each
 * call builds its own Cipher or MessageDigest. The AES and DES routines turn the key and IV
 * strings into bytes with the platform default charset, run a CBC cipher and convert through
 * Base64Utils, while the RSA routines pass straight to RSAUtils. Many helpers catch failures and
 * return null, an empty string or false, but desDecode and both desEncode overloads rethrow
 * wrapped in a plain Exception. bytesToHex and getRandomString produce the text forms used for
 * digests and random strings.
 */
package com.belvolia.fincloud.mobile.lib.tools;

import android.annotation.SuppressLint;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityHelper {

    /**
     * Shared by desDecode and desEncode so both sides use the same mode and padding; changing it
     * makes earlier ciphertext undecodable.
     */
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    /**
     * Log tag used by the md5 helpers when they report a failure.
     */
    private static final String TAG = "SecurityHelper";

    /**
     * The key bytes must be 16, 24 or 32 long and the IV 16, and the decoded input must be a
     * multiple of 16 bytes; otherwise init or doFinal throws, the catch logs it and null is
     * returned.
     */
    public static String aesDencrypt(String encryptData, String secret,
                                     String vector) throws Exception {
        String decryptedData = null;

        try {

            byte[] encrypted = Base64Utils.decode(encryptData);// 先用base64解密

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(secret.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(vector.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] original = cipher.doFinal(encrypted);
            decryptedData = new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedData;
    }

    /**
     * aes加密
     *
     * @param data
     * @param secret
     * @param vector
     * @return
     * @throws Exception
     */
    public static String aesEncrypt(String data, String secret, String vector) throws Exception {

        String encryptedData = null;

        try {
            // The data is padded by hand below, so NoPadding must match the block size of 16 that
            // getBlockSize reports.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = data.getBytes();
            int plaintextLength = dataBytes.length;
            // Rounds up to a whole block with zero bytes: 20 bytes gives 20 % 16 = 4, so 20 + (16
            // - 4) = 32 and bytes 20 to 31 stay zero; a length already divisible by 16 is left as
            // is.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(secret.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(vector.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);

            encryptedData = Base64Utils.encodeBytes(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * 将字节转成16进制字符串
     *
     * @param src Bytes
     * @return
     */
    public static String bytesToHex(byte[] src) {
        char[] res = new char[src.length * 2];// 每个byte对应两个字符
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        for (int i = 0, j = 0; i < src.length; i++) {
            // The shift binds tighter than the mask, and masking with 0x0f drops the sign bits of
            // negative bytes: 0xAB (-85) >> 4 is -6, and -6 & 0x0f is 10, giving 'A', then -85 &
            // 0x0f gives 'B'; the result is uppercase.
            res[j++] = hexDigits[src[i] >> 4 & 0x0f]; // 先存字节高4位
            res[j++] = hexDigits[src[i] & 0x0f]; // 再存字节低4位
        }

        return new String(res);
    }

    /**
     * Returns 40 uppercase hex characters for the 20-byte SHA-1 digest; an unknown algorithm name
     * propagates as NoSuchAlgorithmException.
     */
    public static String calcSHA1(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(data);

        return bytesToHex(md.digest());
    }

    /**
     * The decrypt and encrypt wrappers below return null whenever RSAUtils throws, so callers must
     * check for null.
     */
    static public byte[] decryptByPrivateKey(byte[] data, String key) {
        byte[] deskey = null;
        try {
            deskey = RSAUtils.decryptByPrivateKey(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deskey;
    }

    static public byte[] decryptByPublicKey(byte[] data, String key) {
        byte[] deskey = null;
        try {
            deskey = RSAUtils.decryptByPublicKey(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deskey;
    }

    /**
     * DESKeySpec reads the first 8 key bytes and throws for fewer, and the IV must be exactly 8
     * bytes; PKCS5 padding is removed by doFinal, and any failure is rethrown wrapped.
     */
    public static byte[] desDecode(byte[] crypt, String key, String initVector)
            throws Exception {
        byte[] decrypted = null;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey mySecretKey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, mySecretKey, iv);

            decrypted = cipher.doFinal(crypt);

        } catch (Exception e) {
            throw new Exception(e);
        }

        return decrypted;

    }

    /**
     * Base64-decodes, then DES-decrypts and decodes the bytes with the default charset; any
     * failure yields "", which callers cannot tell apart from an empty plaintext.
     */
    public static String desDecodeValue(String crypt, String key, String iv){
        String ret="";
        try {
            ret = new String(desDecode(Base64Utils.decode(crypt), key, iv));
        } catch (Exception e) {

        }
        return ret;
    }

    public static String desEncode(String plainText, String key,
                                   String initVector) throws Exception {
        // Uses the same default charset as desDecodeValue, so a round trip on one device restores
        // the text.
        return desEncode(plainText.getBytes(), key, initVector);
    }

    @SuppressLint("TrulyRandom")
    public static String desEncode(byte[] plainText, String key, String initVector)
            throws Exception {

        try {
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey mySecretKey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, mySecretKey, iv);
            // PKCS5 always adds 1 to 8 bytes: 5 bytes of input become 8, and 8 become 16, before
            // Base64 encoding.
            return Base64Utils.encodeBytes(cipher.doFinal(plainText));

        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    static public byte[] encryptByPrivateKey(byte[] data, String key) {
        byte[] encryptedData = null;
        try {
            encryptedData = RSAUtils.encryptByPrivateKey(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    static public byte[] encryptByPublicKey(byte[] data, String key) {
        byte[] encryptedData = null;
        try {
            encryptedData = RSAUtils.encryptByPublicKey(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * 用私钥对信息生成数字签名
     *
     * @param data       加密数据
     * @param privateKey 私钥
     * @return
     */
    public static String getRSASign(byte[] data, String privateKey) {
        String sign = null;
        try {
            // Returns null instead of a signature when RSAUtils fails.
            sign = RSAUtils.sign(data, privateKey);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return sign;
    }

    /**
     * 获取指定长度的随机数
     *
     * @param length
     * @return
     */
    public static String getRandomString(int length) { // length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Each index is drawn uniformly from the 62 characters; a length of zero or less skips the
        // loop and gives "".
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static String md5Hash16(String input) {
        String ret = "";
        try {
            // Keeps hex characters 8 to 23, the middle 8 digest bytes; if md5Hash32 returned "",
            // substring throws and the catch leaves "".
            ret = md5Hash32(input).substring(8, 24);
        } catch (Exception e) {
            Log.e(TAG, "md5Hash16 error:" + e);
        }
        return ret;
    }

    public static String md5Hash32(String input) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Only NoSuchAlgorithmException is caught, so a null input propagates as
            // NullPointerException; the text is encoded with the default charset.
            md.update(input.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so 256 is added to negatives to get 0 to 255, and values below
                // 16 get a leading zero ("0a" for 10); the output is 32 lowercase characters,
                // unlike bytesToHex.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            ret = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "md5Hash32 error:" + e);
        }
        return ret;
    }

    /**
     * 校验数字签名
     *
     * @param data      加密数据
     * @param sign      数字签名
     * @param publicKey 公钥
     * @return
     */
    public static boolean verifyRSASign(byte[] data, String sign,
                                        String publicKey) {
        boolean flag = false;
        try {
            // False covers both a signature that does not match and any exception raised while
            // checking it.
            flag = RSAUtils.verify(data, sign, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

}
