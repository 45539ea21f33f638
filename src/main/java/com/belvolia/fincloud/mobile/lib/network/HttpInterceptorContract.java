/*
 * Base contract that returns no packer or parser, so HttpClient uses its defaults; subclasses
 * supply only the request and response hooks.
 */
package com.belvolia.fincloud.mobile.lib.network;

public abstract class HttpInterceptorContract implements HttpContract {
    @Override
    public RequestPacker getRequestPacker() {
        return null;
    }

    @Override
    public ResponseParser getResponseParser() {
        return null;
    }
}
