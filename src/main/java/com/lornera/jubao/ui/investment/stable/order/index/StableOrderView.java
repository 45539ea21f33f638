/*
 * Callbacks the presenter uses to show the profile summary, a tab's order batch, the end of a
 * tab's list, and asset record types.
 */
package com.lornera.jubao.ui.investment.stable.order.index;

import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface StableOrderView extends BaseView {

    void showProfile(InvMyInvestProfileBean data);

    void showOrders(int val,InvMyInvestProfileBean data);

    void showNoMore(int currentItem);

    void showRecordTypes(List<ActAssetrecordTypeBean.Item> data);
}
