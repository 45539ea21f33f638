/*
 * Calls the message-centre endpoints to list message types and messages, mark a message read and
 * fetch a notice. Each request carries uid from p.productCode and a fixed platform value of 2, and
 * is posted through postRaw with p.productName. Both convertResult overloads are overridden here,
 * so every response in this class is rebuilt by copying code and message and running the String
 * data through decryptAndParse.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.account.HttpApi;
import com.lornera.jubao.beans.message.InternalMsgBean;
import com.lornera.jubao.beans.message.MsgListBean;
import com.lornera.jubao.beans.message.MsgTypeBean;
import com.lornera.jubao.config.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心相关 API
 */
public class MessageApi extends HttpApi {

    /**
     * Every list call and getNotice land here; a new ApiResponse is built rather than changing
     * res, so the raw response stays untouched.
     */
    @Override
    protected <T> ApiResponse<T> convertResult(ApiResponse<String> res, TypeReference<T> type) {
        ApiResponse<T> result = new ApiResponse<>();
        result.code = res.code;
        result.message = res.message;
        result.data = decryptAndParse(res.data, type);
        return result;
    }

    @Override
    protected <T> ApiResponse<T> convertResult(ApiResponse<String> res, Class<T> clazz) {
        ApiResponse<T> result = new ApiResponse<>();
        result.code = res.code;
        result.message = res.message;
        result.data = decryptAndParse(res.data, clazz);
        return result;
    }

    public ApiResponse<List<MsgTypeBean>> getMessageTypes(com.lornera.jubao.model.ProductSummary p) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        // platform is always the int 2 in this class and is sent with every request.
        body.put("platform", 2);
        ApiResponse<String> res = postRaw("/market/internalMsg/typeList", body, true, p.productName);
        return convertResult(res, new TypeReference<List<MsgTypeBean>>() {
        });
    }

    public ApiResponse<List<MsgListBean>> getMessageList(com.lornera.jubao.model.ProductSummary p, String type, int page, int limit) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        // type is sent as msgTypeId, while page and limit are passed through unchanged, so paging
        // is left to the caller.
        body.put("msgTypeId", type);
        body.put("platform", 2);
        body.put("page", page);
        body.put("limit", limit);
        ApiResponse<String> res = postRaw("/market/internalMsg/list", body, true, p.productName);
        return convertResult(res, new TypeReference<List<MsgListBean>>() {
        });
    }

    public ApiResponse<String> markMessageRead(com.lornera.jubao.model.ProductSummary p, String id, String typeId) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        body.put("platform", 2);
        // Both the message id and its type id are sent to mark one message read.
        body.put("msgId", id);
        body.put("msgTypeId", typeId);
        ApiResponse<String> res = postRaw("/market/internalMsg/read", body, true, p.productName);
        return convertResult(res, String.class);
    }

    public ApiResponse<InternalMsgBean> getNotice(com.lornera.jubao.model.ProductSummary p) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        body.put("platform", 2);
        ApiResponse<String> res = postRaw("/market/internalMsg/notice", body, true, p.productName);
        // A TypeReference is used even though the result is a single bean, so this call goes
        // through the TypeReference override above.
        return convertResult(res, new TypeReference<InternalMsgBean>() {
        });
    }
}
