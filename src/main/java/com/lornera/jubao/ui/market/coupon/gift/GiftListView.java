package com.lornera.jubao.ui.market.coupon.gift;

import com.lornera.jubao.ui.BaseView;

/*
    管理列表数据的接口
 */
public interface GiftListView extends BaseView {
    //礼品列表数据加载完毕
    void onGiftsLoaded(String message);

    //获取商品标识
    int getCommodityId();

    //商品数据加载完毕
    void onCommoditiesLoaded(String message);

    //获取状态类型
    int getStatusType();
}
