/*
 * Screen contract that receives the loaded insurance page address from the presenter.
 */
package com.lornera.jubao.ui.investment.insurance.list;

import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.ui.BaseView;

public interface InsuranceListView extends BaseView {
    void showUrl(UrlBean url);
}
