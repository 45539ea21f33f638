/*
 * Turns an executed OkHttp response, plus the request options, into a typed HttpResult.
 */
package com.belvolia.fincloud.mobile.lib.network;

import okhttp3.Response;

public interface ResponseParser {
    <T> HttpResult<T> parseResponse(Response response, RequestExtra extra);
}
