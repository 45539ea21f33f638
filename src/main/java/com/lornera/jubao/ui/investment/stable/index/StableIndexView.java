/*
 * Screen callbacks that StableIndexPresenter drives for the stable index page: the rookie section,
 * banners, entry title and list, and ending pull-to-refresh. General calls such as loading and
 * messages are inherited from BaseView.
 */
package com.lornera.jubao.ui.investment.stable.index;

import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.insurance.model.InsuranceDetail;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

/**
 * description ：散标定期首页视图
 */
public interface StableIndexView extends BaseView {
    void showRookieInfo(InsuranceDetail rookieInfo);

    void showBanner(List<AppResourceBean.AppResourceItem> datalist);

    void showEntryTitle(String listNtitle);

    void refreshEntryList();

    void stopRefresh();
}
