/*
 * Serves a product's detail view with three calls. The product detail and the purchase check go to
 * ProductDetailApi. Card income instead comes from a service looked up by name in ServiceCenter.
 * Request maps are copies of a base map that holds the app version and is built once per
 * repository instance.
 */
package com.belvolia.jubao.jinjiao.repository;

import android.os.Bundle;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.DataService;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.fincloud.mobile.frame.core.exception.UnknownServiceException;
import com.belvolia.fincloud.mobile.lib.app.DeviceTool;
import com.belvolia.jubao.base.network.JBHResult;
import com.belvolia.jubao.jinjiao.api.ProductDetailApi;
import com.belvolia.jubao.jinjiao.ui.products.details.AmountBean;
import com.belvolia.jubao.jinjiao.ui.products.details.InvCheckInvestBean;
import com.belvolia.jubao.jinjiao.ui.products.details.InvProductDetailBean;
import com.belvolia.jubao.jinjiao.ui.products.details.ProductParams;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ProductDetailRepository extends BaseRepository {
    private ProductDetailApi productDetailApi;
    /**
     * Shared template that is only copied and never sent itself, so per-call keys never end up in
     * it.
     */
    private HashMap<String, Object> baseParams;

    public ProductDetailRepository() {
        productDetailApi = createService(ProductDetailApi.class);
        baseParams = new HashMap<>();
        baseParams.put("version", DeviceTool.getVersionName());
    }

    public Observable<JBHResult<AmountBean>> getCardIncome(final ProductParams params) {
        // just(1) only starts the pipeline; subscribeOn(Schedulers.io()) runs the service lookup
        // and the call on an IO thread instead of the subscriber's thread.
        return Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, JBHResult<AmountBean>>() {
                    @Override
                    public JBHResult<AmountBean> apply(Integer integer) throws Exception {
                        Bundle result = null;
                        try {
                            DataService dataService = (DataService) ServiceCenter.getInstance().findService("jbh.ProductCouponService");
                            Bundle bundle = new Bundle();
                            // productId receives params.token and productShares receives
                            // params.periodType, while productType is fixed at 2.
                            bundle.putString("productId", params.token);
                            bundle.putInt("productShares", params.periodType);
                            bundle.putInt("productType", 2);
                            // Only UnknownServiceException is caught; any other exception from
                            // start or from the cast ends the stream with onError.
                            result = (Bundle) dataService.start(bundle);
                        } catch (UnknownServiceException e) {
                            e.printStackTrace();
                        }
                        JBHResult<AmountBean> jbhResult = new JBHResult<>();
                        // The result is built here with code 1000 and an empty message whatever
                        // the service did. The amount stays 0.0 when the service is unknown,
                        // returns null, or has no cardIncome key, so a failed lookup and a real
                        // zero reach subscribers alike.
                        jbhResult.setCode(Integer.parseInt("1000"));
                        jbhResult.setMsg("");
                        AmountBean amountBean = new AmountBean();
                        amountBean.amount = 0.0;
                        if (result != null) {
                            amountBean.amount = result.getDouble("cardIncome", 0.0);
                        }
                        jbhResult.setData(amountBean);
                        return jbhResult;
                    }
                });
    }

    public Observable<JBHResult<InvProductDetailBean>> getProductDetail(String projectId) {
        HashMap<String, Object> params = new HashMap<>(baseParams);
        params.put("id", projectId);
        return productDetailApi.getProductDetail(params);
    }

    public Observable<JBHResult<InvCheckInvestBean>> checkInvest(String projectId, int number) {
        // Requires UserManager to hold a user: getUser() is dereferenced directly, so with no user
        // this throws before any Observable is returned.
        String uid = UserManager.getInstance().getUser().getId();
        HashMap<String, Object> params = new HashMap<>(baseParams);
        params.put("uid", uid);
        params.put("project_id", projectId);
        params.put("buy_number", number);
        return productDetailApi.checkInvest(params);
    }
}
