package com.belvolia.jubao.jinjiao.api;

import b.b.a_2;
import b.b.o;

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
    @o(a = "/project/goldProjectDetail")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<InvProductDetailBean>> getProductDetail(@a_2 Map<String, Object> params);

    /**
     * 投资校验
     */
    @o(a = "/order/goldOrderCheck")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<InvCheckInvestBean>> checkInvest(@a_2 Map<String, Object> params);
}
