/*
 * Builds typed account, news, task and OAuth calls on top of HttpApi. Each method fills a fresh
 * parameter map, hands it with an endpoint path to postRaw, and passes the raw string response to
 * convertResult with the target bean class or a TypeReference. The methods that take a
 * ProductSummary pass its productName as postRaw's last argument, and all of them except
 * getLatestNews also send its productCode as uid. The methods share no state and can be called in
 * any order, but every method that takes a product dereferences it, so a null product throws
 * NullPointerException.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.account.HttpApi;
import com.lornera.jubao.beans.ActOpenLetterBean;
import com.lornera.jubao.beans.AppHomeNewsAllBean;
import com.lornera.jubao.beans.MarketMemberTaskBean;
import com.lornera.jubao.beans.UrlMsBean;
import com.lornera.jubao.beans.user.SsoToken;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.ui.home.NewBeeTaskBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountApi extends HttpApi {

    /**
     * 获取 域名列表
     */
    public ApiResponse<Map<String, String>> getDomainNames() {
        Map<String, Object> params = new HashMap<>();
        // The version name and a fixed salePlat of 2, sent as the string "2", are the only
        // parameters; no uid is sent.
        params.put("version", CommonUtil.getVersionName());
        params.put("salePlat", String.valueOf(2));
        // The last argument is null because no product is involved in this call.
        ApiResponse<String> result = postRaw("/platform/domainName", params, true, null);
        // A TypeReference is needed because a plain Class object cannot carry the String-to-String
        // type arguments of the map after erasure.
        return convertResult(result, new TypeReference<Map<String, String>>() {
        });
    }

    /**
     * 获取 新手引导任务
     */
    public ApiResponse<NewBeeTaskBean> getNewbeeTask(ProductSummary product) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", product.productCode);
        ApiResponse<String> result = postRaw("/newUser/guide", params, true, product.productName);
        return convertResult(result, NewBeeTaskBean.class);
    }

    public ApiResponse<AppHomeNewsAllBean> getLatestNews(ProductSummary product, int page, int limit) {
        Map<String, Object> params = new HashMap<>();
        // Paging values are passed through unchanged; no uid is sent, only the product's
        // productName as postRaw's last argument.
        params.put("system", "android");
        params.put("page", page);
        params.put("limit", limit);
        ApiResponse<String> result = postRaw("/market/information/latestNewList", params, true, product.productName);
        return convertResult(result, AppHomeNewsAllBean.class);
    }


    public ApiResponse<String> markGrant(ProductSummary product, String clientId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("client_id", clientId);
        ApiResponse<String> response = postRaw("/oauth/markGrant", params, true, product.productName);
        // The data is replaced with the caller's clientId, so on return data holds that id
        // whatever the server body held, while code and message stay as postRaw set them.
        response.data = clientId;
        return response;
    }

    public ApiResponse<String> recordLabel(ProductSummary product, String id, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("list_id", id);
        params.put("type", type);
        // Returns postRaw's string response as is, without a convertResult step.
        return postRaw("/account/labelRecord", params, true, product.productName);
    }

    public ApiResponse<SsoToken> getAutoAuthCode(ProductSummary product, String clientId, String redirectUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("client_id", clientId);
        params.put("redirect_url", redirectUrl);
        ApiResponse<String> result = postRaw("/oauth/autoGetCode", params, true, product.productName);
        return convertResult(result, SsoToken.class);
    }

    public ApiResponse<UrlMsBean> getSignJumpUrl(String url, String signChannel, String id, ProductSummary product) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("uid", product.productCode);
        params.put("signChannel", signChannel);
        params.put("signId", id);
        ApiResponse<String> result = postRaw("/sign/JumpUrl", params, true, product.productName);
        return convertResult(result, UrlMsBean.class);
    }

    public ApiResponse<List<ActOpenLetterBean>> getOpenLetter(ProductSummary product) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", product.productCode);
        ApiResponse<String> result = postRaw("/account/openLetter", params, true, product.productName);
        // The TypeReference keeps the ActOpenLetterBean element type of the list, which a plain
        // class literal would lose.
        return convertResult(result, new TypeReference<List<ActOpenLetterBean>>() {
        });
    }

    public ApiResponse<MarketMemberTaskBean> getMemberTask(ProductSummary product) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", product.productCode);
        ApiResponse<String> result = postRaw("/account/memberTask", params, true, product.productName);
        return convertResult(result, MarketMemberTaskBean.class);
    }


}
