/*
 * Display callbacks that FindPresenter calls with each loaded result, mostly passing lists or
 * beans straight from the service response.
 */
package com.lornera.jubao.ui.find;

import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.AppHomeNewsBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.MarketMemberTaskBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface FindView extends BaseView {

    void showActAssets(ActAssetsBean data);

    void showResourceItem(AppResourceBean.AppResourceItem item);

    void showMemberTask(MarketMemberTaskBean data);

    void showResources(List<AppResourceBean.AppResourceItem> items);

    /**
     * The one callback FindPresenter makes after the resource load whether it succeeds, returns
     * null or fails.
     */
    void onLoadFinished();

    void showBanners(List<AppResourceBean.AppResourceItem> items);

    void showEntries(List<AppResourceBean.AppResourceItem> items);

    void showFeatures(List<AppResourceBean.AppResourceItem> items);

    void showNews(List<AppHomeNewsBean> items);
}
