/*
 * Callbacks that P2PListPresenter uses to show a notice tip and product lists and to end the
 * pull-to-refresh state.
 */
package com.lornera.jubao.ui.investment.p2p.list;

import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface P2PListView extends BaseView {
    void showTip(NoticeItem tip);

    void showProducts(List<InvestProduct> products);

    void finishRefresh();
}
