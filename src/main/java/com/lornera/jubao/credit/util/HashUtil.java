package com.lornera.jubao.credit.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digest of the credit request's sorted parameter string (the "singnStr" sign): MD5 as 32 hex
 * digits.
 */
public class HashUtil {

    public static String hash(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
