/*
 * Stand-in for the liveness-detection SDK's string helper, under the obfuscated name the app
 * calls (com.livedetect.b.i): a(x, y) tells whether two strings are equal (null-safe).
 */
package com.livedetect.b;

public final class i {

    private i() {
    }

    public static boolean a(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
