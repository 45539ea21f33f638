/*
 * Lets a module take over an auth failure: care picks the codes it claims, and handle reacts to
 * them.
 */
package com.belvolia.jubao.base.modular.auth;

import android.content.Context;

public interface JBHAuthHandler {
    boolean care(int code);
    void handle(Context context, int code, String desc);
}
