/*
 * Stand-in for the (old) WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);

    boolean openWXApp();
}
