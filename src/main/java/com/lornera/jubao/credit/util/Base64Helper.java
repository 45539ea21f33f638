package com.lornera.jubao.credit.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 and hex helpers of the credit client: the 3DES cipher text, the RSA key text and the
 * images and contract files the credit server sends or receives.
 */
public class Base64Helper {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] decodeString(String text) {
        return decode(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Hex text (two digits a byte) to bytes. */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Base64 text as one line, as the upload fields take it. */
    public static String toText(String base64) {
        return base64 == null ? null : base64.replace("\r", "").replace("\n", "");
    }
}
