package com.lornera.jubao.net.http;

import android.util.Base64;

/**
 * Base64 without line breaks, as the server's AES data and the RSA keys and signatures use it.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
