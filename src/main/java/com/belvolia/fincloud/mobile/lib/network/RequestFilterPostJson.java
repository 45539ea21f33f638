/*
 * Default packer for POST_JSON. It serializes the packet with the client's serializer, or with the
 * shared Gson one if none is registered, and posts it with a UTF-8 JSON content type.
 */
package com.belvolia.fincloud.mobile.lib.network;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestFilterPostJson implements RequestPacker {
    private HttpContract mContract;

    RequestFilterPostJson(HttpContract contract) {
        super();
        mContract = contract;
    }

    @Override
    public Request packRequest(String unifiedUrl, Object reqPacket, RequestExtra reqExtra) {
        // A null packet sends an empty body that is still labelled as JSON.
        String content = "";
        if (null != reqPacket) {
            // The client is found by contract class, so the contract must be registered first.
            HttpSerializer serializer = HttpClient.getClient(mContract.getClass()).getSerializer();
            if (null == serializer) {
                serializer = GsonSerializer.getInstance();
            }
            content = serializer.serialize(reqPacket);
        }
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, content);
        return new Request.Builder().url(unifiedUrl).post(requestBody).build();
    }
}
