/*
 * Stand-in for the (old) WeChat SDK's web-page content (com.tencent.mm.sdk.openapi.WXWebpageObject).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements IMediaObject {

    public String webpageUrl;
}
