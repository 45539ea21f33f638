/*
 * Hooks a service supplies: an optional custom packer and parser, plus callbacks run on every
 * request and response.
 */
package com.belvolia.fincloud.mobile.lib.network;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpContract {
    RequestPacker getRequestPacker();

    ResponseParser getResponseParser();

    Request onRequest(Request originalRequest);

    Response onResponse(Response originalResponse);
}
