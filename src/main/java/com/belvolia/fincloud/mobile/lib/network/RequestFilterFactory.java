/*
 * Supplies the default request packers and response parser for one contract's HttpClient. Each
 * packer is created on first use for its HttpMethod and then cached, so that method reuses one
 * instance. The parser is a single instance that turns a 2xx body into a typed value, using the
 * client's serializer or the shared Gson one.
 */
package com.belvolia.fincloud.mobile.lib.network;

import com.belvolia.fincloud.mobile.lib.app.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

class RequestFilterFactory {
    private HttpContract mContract;

    RequestFilterFactory(HttpContract contract) {
        super();
        mContract = contract;
    }

    private final Map<HttpMethod, RequestPacker> packers = new HashMap<>();

    RequestPacker getPacker(HttpMethod method) {
        synchronized (packers) {
            RequestPacker packer = packers.get(method);
            if (null == packer) {
                // Only GET, POST_FORM and POST_JSON have their own packers; every other method
                // gets a GET packer, which is cached under that method's own key.
                switch (method) {
                    case GET:
                        packer = new RequestFilterGet(mContract);
                        break;
                    case POST_FORM:
                        packer = new RequestFilterPostForm(mContract);
                        break;
                    case POST_JSON:
                        packer = new RequestFilterPostJson(mContract);
                        break;
                    default:
                        packer = new RequestFilterGet(mContract);
                        break;
                }
                packers.put(method, packer);
            }
            return packer;
        }
    }

    private ResponseParser parser = new ResponseParser() {
        @Override
        public <T> HttpResult<T> parseResponse(Response response, RequestExtra extra) {
            int code = response.code();

            HttpResult<T> result = new HttpResult<>(code, response.message());
            // Outside 200..299 the body is not read, so the result holds only the status code and
            // the message.
            if (code >= 200 && code < 300) {
                ResponseBody body = response.body();
                if (null != body) {
                    try {
                        String strBody = body.string();
                        // Deserialization happens only when an expected type is given; otherwise a
                        // successful body is still read, but setResult is not called.
                        if (null != extra && null != extra.getExpectedType()) {
                            // Looks up the owning client by contract class, so the contract must
                            // already be registered.
                            HttpSerializer serializer = HttpClient.getClient(mContract.getClass()).getSerializer();
                            if (null == serializer) {
                                serializer = GsonSerializer.getInstance();
                            }
                            result.setResult(serializer.deserialize(strBody, extra.getExpectedType()));
                        }
                    } catch (IOException e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            }
            return result;
        }
    };

    ResponseParser getParser() {
        return this.parser;
    }
}
