/*
 * Contract that ProfitPresenter uses to read the page's card type and to hand back load and
 * give-card results.
 */
package com.lornera.jubao.ui.market.coupon.profit;

import com.lornera.jubao.beans.MarketMyCardStatusBean;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.ui.BaseView;

public interface ProfitView extends BaseView {

    int getCardType();

    void showGiveResult(MarketMyCardStatusBean value,InvestDetailInfo card);

    void onGiveCard(InvestDetailInfo card);

    void refresh();
}
