/*
 * Base contract whose hooks pass requests and responses through unchanged, so subclasses supply
 * only a request packer and a response parser.
 */
package com.belvolia.fincloud.mobile.lib.network;

import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpFilterContract implements HttpContract {
    @Override
    public Request onRequest(Request originalRequest) {
        return originalRequest;
    }

    @Override
    public Response onResponse(Response originalResponse) {
        return originalResponse;
    }
}
