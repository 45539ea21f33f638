/*
 * Callbacks the presenter uses to push replaced or appended product pages and notice lists to the
 * screen, and to end a refresh.
 */
package com.lornera.jubao.ui.investment.transfer.index;

import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface InvestTransferView extends BaseView {
    void replaceItems(List<InvestProduct> incomeItems);
    void appendItems(List<InvestProduct> incomeItems);
    void completeRefresh();
    void showNotices(List<NoticeItem> notices);
}
