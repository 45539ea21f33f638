package com.belvolia.fincloud.mobile.lib.network;

import okhttp3.Request;

/**
 * The default factory selects this packer for POST_FORM requests.
 */
public class RequestFilterPostForm implements RequestPacker {
    private HttpContract mContract;

    RequestFilterPostForm(HttpContract contract) {
        super();
        mContract = contract;
    }

    @Override
    public Request packRequest(String unifiedUrl, Object reqPacket, RequestExtra reqExtra) {
        return null;
    }
}
