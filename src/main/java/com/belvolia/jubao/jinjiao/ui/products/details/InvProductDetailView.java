package com.belvolia.jubao.jinjiao.ui.products.details;

import com.belvolia.jubao.base.ui.BaseViewContract;

/**
 * 产品详情UI
 */

public interface InvProductDetailView extends BaseViewContract {

    /**
     * 刷新时调用
     */
    void onRefresh();

    /**
     * 检测结果返回
     */
    void onCheckInvestResult(InvCheckInvestBean bean);

    /**
     * 显示产品数据
     */
    void showProductDetail(InvProductDetailBean product);

    /**
     * 用户确认提交
     */
    void onConfirmSubmit(String userId, String token);

    /**
     * 显示收益
     */
    void showEarnings(double earnings);
}
