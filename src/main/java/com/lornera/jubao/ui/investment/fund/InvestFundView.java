/*
 * Callback contract the fund presenter uses to hand the URL to the screen.
 */
package com.lornera.jubao.ui.investment.fund;

import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.ui.BaseView;

public interface InvestFundView extends BaseView {

    void loadUrl(UrlBean bean);
}
