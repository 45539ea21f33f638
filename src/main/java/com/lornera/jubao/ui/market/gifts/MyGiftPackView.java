/*
 * Callbacks the presenter uses to report to the gift pack screen: the event flag, a first or
 * further page of packs, an empty state and the end of a refresh.
 */
package com.lornera.jubao.ui.market.gifts;

import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.market.gifts.beans.HaveGiftEventBean;
import com.lornera.jubao.ui.market.gifts.beans.MyGiftPackBean;

import java.util.List;

public interface MyGiftPackView extends BaseView{
    void showHaveGiftEvent(HaveGiftEventBean giftEventBean);
    void showGiftPacks(List<MyGiftPackBean> packs);
    void appendGiftPacks(List<MyGiftPackBean> packs);
    void showEmpty();
    void stopRefresh();
}
