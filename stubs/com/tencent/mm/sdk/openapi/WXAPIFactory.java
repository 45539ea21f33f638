/*
 * Stand-in for the (old) WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory).
 * Sharing and opening WeChat need the WeChat app and its service, which are not available here:
 * the handle it gives answers false (not done) to every call and contacts nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }

            @Override
            public boolean openWXApp() {
                return false;
            }
        };
    }
}
