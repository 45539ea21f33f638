/*
 * Callbacks the presenter uses to send the profile, the club link, the first and later pages of
 * point records, and the end of a refresh to the screen.
 */
package com.lornera.jubao.ui.market.mypoint;

import com.lornera.jubao.beans.MarketMyPointProfileBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.AccountInfo;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface MarketMyPointView extends BaseView {
    void showProfile(MarketMyPointProfileBean profile);

    void openClubPage(UrlBean data);

    void showFirstPage(List<AccountInfo> items);

    void appendPage(List<AccountInfo> items);

    void finishRefresh();
}
