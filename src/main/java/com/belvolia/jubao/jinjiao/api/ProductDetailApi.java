/*
 * Declares two token-marked POST endpoints used by ProductDetailRepository: one fetches a
 * product's detail by id, and the other checks a planned purchase before the order. Both take a
 * parameter map body and emit a JBHResult-wrapped bean through an RxJava Observable.
 */
package com.belvolia.jubao.jinjiao.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.belvolia.jubao.base.network.JBHResult;
import com.belvolia.jubao.base.network.contract.HttpContractMark;
import com.belvolia.jubao.jinjiao.ui.products.details.InvCheckInvestBean;
import com.belvolia.jubao.jinjiao.ui.products.details.InvProductDetailBean;

import io.reactivex.Observable;

import java.util.Map;

public interface ProductDetailApi {
    /**
     * 产品详情
     */
    @POST("/project/goldProjectDetail")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<InvProductDetailBean>> getProductDetail(@Body Map<String, Object> params);

    /**
     * 投资校验
     */
    @POST("/order/goldOrderCheck")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<InvCheckInvestBean>> checkInvest(@Body Map<String, Object> params);
}
