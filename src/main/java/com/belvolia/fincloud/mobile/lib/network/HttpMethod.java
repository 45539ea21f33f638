/*
 * Request kinds for HttpClient.action; only GET, POST_FORM and POST_JSON get dedicated default
 * packers.
 */
package com.belvolia.fincloud.mobile.lib.network;

public enum HttpMethod {
    GET,
    POST_FORM,
    // 传递Json格式的参数
    // Content-Type: application/json;charset=utf-8
    POST_JSON,
    POST_RAW,
    HEAD,
    PUT,
    DELETE;
}
