/*
 * Turns a URL, a request packet and options into an OkHttp Request ready to send.
 */
package com.belvolia.fincloud.mobile.lib.network;

import okhttp3.Request;

public interface RequestPacker {
    Request packRequest(String unifiedUrl, Object reqPacket, RequestExtra reqExtra);
}
