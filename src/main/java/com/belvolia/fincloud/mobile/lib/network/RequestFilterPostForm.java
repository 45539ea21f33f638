/*
 * Default packer for POST_FORM. The packet's fields are converted to a map and sent as a
 * URL-encoded form body, with each value written through String.valueOf.
 */
package com.belvolia.fincloud.mobile.lib.network;

import com.belvolia.fincloud.mobile.lib.tools.SerializeHelper;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class RequestFilterPostForm implements RequestPacker {
    private HttpContract mContract;

    RequestFilterPostForm(HttpContract contract) {
        super();
        mContract = contract;
    }

    @Override
    public Request packRequest(String unifiedUrl, Object reqPacket, RequestExtra reqExtra) {
        // The packet's fields become the form's fields; null values are left out.
        FormBody.Builder form = new FormBody.Builder();
        // A null map is tolerated and produces an empty form posted to the URL.
        Map<String, Object> params = SerializeHelper.objToMap(reqPacket);
        if (null != params) {
            for (Map.Entry<String, Object> each : params.entrySet()) {
                if (null != each.getValue()) {
                    form.add(each.getKey(), String.valueOf(each.getValue()));
                }
            }
        }
        return new Request.Builder().url(unifiedUrl).post(form.build()).build();
    }
}
