/*
 * Callbacks through which the presenter hands the transfer detail screen its notice list, the
 * loaded product, and the code and message of a purchase check.
 */
package com.lornera.jubao.ui.investment.transfer.detail;

import com.lornera.jubao.beans.InvTransferProductDetailBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface InvTransferProductDetailView extends BaseView {
    void onNoticesLoaded(List<NoticeItem> notices);

    void onProductLoaded(InvTransferProductDetailBean product);

    void onProductChecked(String errorCode, String errorMessage);
}
