/*
 * Default packer for GET requests. The packet's fields are turned into a map and appended to the
 * URL as a query string, with each value URL-encoded in UTF-8. The contract passed to the
 * constructor is not kept.
 */
package com.belvolia.fincloud.mobile.lib.network;

import com.belvolia.fincloud.mobile.lib.tools.SerializeHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Request;

public class RequestFilterGet implements RequestPacker {
    RequestFilterGet(HttpContract contract) {
        super();
    }

    /**
     * 通过 Map 动态构建参数
     */
    private String buildQueryUrlByMap(String rawUrl, Map<String, Object> params) {
        String resultUrl = rawUrl;
        // A null or empty map leaves the URL exactly as given, with no '?' added.
        if (null != params && !params.isEmpty()) {
            StringBuilder builder = repairRawUrl(rawUrl);
            boolean first = true;
            for (Map.Entry<String, Object> each : params.entrySet()) {
                if (!first) {
                    builder.append("&");
                }
                first = false;
                builder.append(each.getKey()).append("=").append(encodeValue(each.getValue()));
            }
            resultUrl = builder.toString();
        }
        return resultUrl;
    }

    private static String encodeValue(Object value) {
        try {
            // String.valueOf turns a null value into the text "null" before encoding.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 检查 Get 请求参数的"?"和"&"
     */
    private StringBuilder repairRawUrl(String rawUrl) {
        StringBuilder builder = new StringBuilder(rawUrl);
        // A trailing '?' or '&' already separates the next pair; otherwise '&' is added, and a URL
        // without any '?' gets one.
        if (rawUrl.contains("?")) {  // 已有参数
            if (!rawUrl.endsWith("?") && !rawUrl.endsWith("&")) {  // 拼接新的参数
                builder.append("&");
            }
        } else {  // 新的参数
            builder.append("?");
        }
        return builder;
    }

    @Override
    public Request packRequest(String unifiedUrl, Object reqPacket, RequestExtra reqExtra) {
        Map<String, Object> params = null;

        if (null != reqPacket) {
            params = SerializeHelper.objToMap(reqPacket);
        }
        String resultUrl = buildQueryUrlByMap(unifiedUrl, params);
        return new Request.Builder().url(resultUrl).get().build();
    }
}
