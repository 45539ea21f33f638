/*
 * Stand-in for the Sobot customer-chat SDK entry point (com.sobot.chat.SobotApi).
 * The chat service is remote and not available here: no chat screen opens and nothing is sent.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public final class SobotApi {

    private SobotApi() {
    }

    public static void startSobotChat(Context context, Information information) {
    }

    public static void initSobotChannel(Context context) {
    }

    public static void exitSobotChat(Context context) {
    }
}
