/*
 * Stand-in for an analytics SDK's configuration class, under the obfuscated name the app calls
 * (com.c.a.a_2). a(boolean) is the debug switch. Analytics is a remote service: nothing is kept.
 */
package com.c.a;

public final class a_2 {

    private a_2() {
    }

    public static void a(boolean debug) {
    }
}
