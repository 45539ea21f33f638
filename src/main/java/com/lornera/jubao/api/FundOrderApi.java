/*
 * Requests the fund order URL for a product from /order/fund, sending productCode as uid, fetching
 * the data as a String through postData and converting it to a UrlBean.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.account.HttpApi;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.ProductSummary;

import java.util.HashMap;
import java.util.Map;

/**
 * 基金订单接口
 */

public class FundOrderApi extends HttpApi {

    public ApiResponse<UrlBean> getFundOrderUrl(ProductSummary product) {
        Map<String,Object> params = new HashMap<>();
        params.put("uid", product.productCode);
        ApiResponse<String> result = postData("/order/fund", params, true, String.class, product.productName);
        return convertResult(result, new TypeReference<UrlBean>(){});
    }
}
