/*
 * Stand-in for the Sobot customer-chat SDK's toast helper (com.sobot.chat.utils.ToastUtil):
 * shows a short toast with the given text.
 */
package com.sobot.chat.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
