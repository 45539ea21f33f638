/*
 * Stand-in for an analytics SDK's configuration class, under the obfuscated name the app calls
 * (com.d.a.a_2). b(context) gives the install channel, which the SDK reads from its own
 * configuration; none is available here (null).
 */
package com.d.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static String b(Context context) {
        return null;
    }
}
