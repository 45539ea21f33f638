/*
 * Each method builds a fresh parameter map and sends it through BaseApi.requestFormWithFlag with a
 * numeric code and a true flag. Most methods take uid from product.productCode and login_token
 * from product.productName. The returned ApiResponse<String> has its code and msg copied into a
 * typed ApiResponse. Its data string goes through decryptAndParse, with either a class or a
 * Jackson TypeReference for generic types. changePoints returns the raw string response instead,
 * and getPointRecords parses data with JsonUtils.parse rather than decryptAndParse.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.MarketActivityBean;
import com.lornera.jubao.beans.MarketLuckyBean;
import com.lornera.jubao.beans.MarketLuckyRecordBean;
import com.lornera.jubao.beans.MarketMyCardProfileBean;
import com.lornera.jubao.beans.MarketMyCardStatusBean;
import com.lornera.jubao.beans.MarketMyInviteRecordBean;
import com.lornera.jubao.beans.MarketMyPointExchangeDrawBean;
import com.lornera.jubao.beans.MarketMyPointProfileBean;
import com.lornera.jubao.beans.MarketMyPointRecordBean;
import com.lornera.jubao.beans.MarketMyRewardBean;
import com.lornera.jubao.beans.MarketPrivilegeBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.ui.market.invite.beans.MarketMyInviteProfileBean;
import com.lornera.jubao.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketClient extends BaseApi {
    /**
     * uid and login_token are filled from productCode and productName as the product object holds
     * them. code and msg are copied whatever decryptAndParse returns for data.
     */
    public ApiResponse<MarketMyPointProfileBean> getPointProfile(ProductSummary product) {
        Map<String, String> params = new HashMap<>();

        params.put("uid", product.productCode);
        params.put("login_token", product.productName);

        ApiResponse<String> responseVO = requestFormWithFlag("7001", params, true);

        ApiResponse<MarketMyPointProfileBean> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        result.data = decryptAndParse(responseVO.data, MarketMyPointProfileBean.class);

        return result;
    }

    /**
     * limit is fixed at 1000 per page. page is a primitive int, so it always becomes plain digits.
     */
    public ApiResponse<List<MarketPrivilegeBean>> getPrivileges(ProductSummary product, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);

        params.put("limit", String.valueOf(1000));
        params.put("page", String.valueOf(page));

        ApiResponse<String> responseVO = requestFormWithFlag("10163", params, true);

        ApiResponse<List<MarketPrivilegeBean>> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        // An anonymous TypeReference keeps the List element type at runtime. Without it, Jackson
        // would build generic maps instead of MarketPrivilegeBean objects.
        result.data = decryptAndParse(responseVO.data,
                new com.fasterxml.jackson.core.type.TypeReference<List<MarketPrivilegeBean>>() {});

        return result;
    }

    /**
     * page is an Integer, so String.valueOf(Object) is chosen and a null page is sent as the
     * four-character text "null" rather than omitted. limit is fixed at 20.
     */
    public ApiResponse<List<MarketLuckyRecordBean>> getLuckyRecords(ProductSummary product, Integer page) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);

        params.put("limit", String.valueOf(20));
        params.put("page", String.valueOf(page));

        ApiResponse<String> responseVO = requestFormWithFlag("10162", params, true);

        ApiResponse<List<MarketLuckyRecordBean>> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        result.data =
                decryptAndParse(responseVO.data, new TypeReference<List<MarketLuckyRecordBean>>() {
                });

        return result;
    }

    public ApiResponse<List<MarketMyCardProfileBean>> getMyCards(ProductSummary product,
                                                                 Integer status, Integer page) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);

        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(1000));
        // A null status is left out entirely, whereas getMyReward sends an empty string. A null
        // page becomes "null", as in getLuckyRecords.
        if (status != null) {
            params.put("status", String.valueOf(status));
        }

        ApiResponse<String> responseVO = requestFormWithFlag("10159", params, true);

        ApiResponse<List<MarketMyCardProfileBean>> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        result.data = decryptAndParse(responseVO.data,
                new TypeReference<List<MarketMyCardProfileBean>>() {});

        return result;
    }

    public ApiResponse<MarketMyRewardBean> getMyReward(ProductSummary product,
                                                       Integer year, Integer month, Integer status) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);

        // Null year, month or status are sent as empty strings, so all three keys are always
        // present.
        params.put("year", year == null ? "" : String.valueOf(year));
        params.put("month", month == null ? "" : String.valueOf(month));
        params.put("status", status == null ? "" : String.valueOf(status));

        ApiResponse<String> responseVO = requestFormWithFlag("5104", params, true);

        ApiResponse<MarketMyRewardBean> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        result.data = decryptAndParse(responseVO.data, MarketMyRewardBean.class);

        return result;
    }

    /**
     * Only uid and codeId are sent, with no login_token. A TypeReference for a non-generic bean
     * works the same as passing its class.
     */
    public ApiResponse<MarketMyCardStatusBean> getCardStatus(ProductSummary product, String codeId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("codeId", codeId);

        ApiResponse<String> responseVO = requestFormWithFlag("10164", params, true);

        ApiResponse<MarketMyCardStatusBean> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        result.data = decryptAndParse(responseVO.data,
                new TypeReference<MarketMyCardStatusBean>() {});

        return result;
    }

    /**
     * Returns the response unparsed. A null consumeType or changeSum becomes an empty string,
     * while a null changeNo or changeName is put into the map as a null value.
     */
    public ApiResponse<String> changePoints(String uid, Integer consumeType, Integer changeSum, String changeNo, String changeName) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("consumeType", consumeType == null ? "" : String.valueOf(consumeType));
        params.put("changeSum", changeSum == null ? "" : String.valueOf(changeSum));
        params.put("changeNo", changeNo);
        params.put("changeName", changeName);

        return requestFormWithFlag("7003", params, true);
    }

    /**
     * data is filled before code and msg. The order has no effect, since all three come from the
     * same responseVO.
     */
    public ApiResponse<MarketMyPointExchangeDrawBean> getPointExchangeDraw(String uid, String loginToken) {
        ApiResponse<MarketMyPointExchangeDrawBean> result = new ApiResponse<>();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("login_token", loginToken);

        ApiResponse<String> responseVO = requestFormWithFlag("7004", params, true);

        result.data = decryptAndParse(responseVO.data, MarketMyPointExchangeDrawBean.class);
        result.code = responseVO.code;
        result.msg = responseVO.msg;

        return result;
    }

    /**
     * page and limit are primitive ints chosen by the caller. Unlike the other methods here, the
     * data string is parsed by JsonUtils.parse directly, without decryptAndParse.
     */
    public ApiResponse<List<MarketMyPointRecordBean>> getPointRecords(String uid, String loginToken, int page, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("login_token", loginToken);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        ApiResponse<String> responseVO = requestFormWithFlag("7002", params, true);

        ApiResponse<List<MarketMyPointRecordBean>> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;

        result.data = JsonUtils.parse(responseVO.data,
                new TypeReference<List<MarketMyPointRecordBean>>(){});

        return result;
    }

    public ApiResponse<MarketMyInviteProfileBean> getInviteProfile(ProductSummary product) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        // Adds a fixed system=android field beside uid and login_token.
        params.put("system", "android");

        ApiResponse<String> responseVO = requestFormWithFlag("5102", params, true);

        ApiResponse<MarketMyInviteProfileBean> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        result.data = decryptAndParse(responseVO.data, MarketMyInviteProfileBean.class);

        return result;
    }

    public ApiResponse<List<MarketMyInviteRecordBean>> getInviteRecords(ProductSummary product, Integer page, Integer limit) {
        Map<String, String> params = new HashMap<>();

        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        // A null page or limit is sent as an empty string instead of being omitted.
        params.put("page", page == null ? "" : String.valueOf(page));
        params.put("limit", limit == null ? "" : String.valueOf(limit));

        ApiResponse<String> responseVO = requestFormWithFlag("5103", params, true);

        ApiResponse<List<MarketMyInviteRecordBean>> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        result.data = decryptAndParse(responseVO.data,
                new TypeReference<List<MarketMyInviteRecordBean>>() {});

        return result;
    }

    public ApiResponse<MarketActivityBean> getActivity(ProductSummary product, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        // The order id goes under the lowercase key "orderid".
        params.put("orderid", orderId);

        ApiResponse<String> responseVO = requestFormWithFlag("5211", params, true);

        ApiResponse<MarketActivityBean> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        result.data = decryptAndParse(responseVO.data, MarketActivityBean.class);

        return result;
    }

    /**
     * Same shape as getPointProfile, using code 10161 and a MarketLuckyBean result.
     */
    public ApiResponse<MarketLuckyBean> getLucky(ProductSummary product) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);

        ApiResponse<String> responseVO = requestFormWithFlag("10161", params, true);

        ApiResponse<MarketLuckyBean> result = new ApiResponse<>();
        result.code = responseVO.code;
        result.msg = responseVO.msg;
        result.data = decryptAndParse(responseVO.data, MarketLuckyBean.class);

        return result;
    }
}
