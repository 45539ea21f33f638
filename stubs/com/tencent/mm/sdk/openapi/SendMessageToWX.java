/*
 * Stand-in for the (old) WeChat SDK's share request (com.tencent.mm.sdk.openapi.SendMessageToWX):
 * a holder of the request fields the app fills in.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {
        /** Scene: a chat with a friend. */
        public static final int WXSceneSession = 0;
        /** Scene: the Moments timeline. */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
