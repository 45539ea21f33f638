package com.belvolia.fincloud.mobile.lib.tools;

import android.util.Base64;

/**
 * Base64 in one line (no wrapping), as the ciphers of SecurityHelper exchange it.
 */
public class Base64Utils {

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    public static String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
