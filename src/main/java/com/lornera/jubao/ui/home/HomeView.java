/*
 * Screen contract that HomePresenter calls into. Most list methods receive the datalist of one
 * resource block, picked by its type in dispatchResources or as the first block in
 * loadFirstWindow. showNews, showFirstWindow and the new-bee task methods take news or task data
 * instead.
 */
package com.lornera.jubao.ui.home;

import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface HomeView extends BaseView {

    void showMenuTabs(List<AppResourceBean.AppResourceItem> item);

    /**
     * hasData is false when the list is null or empty, and the list passed in may then be null.
     */
    void showNews(boolean hasData, List<NoticeItem> noticeItem);

    /**
     * Called when the resource request ends, on both success and failure.
     */
    void hideLoading3();

    void showBanners(List<AppResourceBean.AppResourceItem> items);

    void showNewBeeTask(NewBeeTaskBean beeTaskBean);

    void showGrid(List<AppResourceBean.AppResourceItem> item);

    void onNewBeeTaskFailed();

    void showTopics(List<AppResourceBean.AppResourceItem> item);

    void showCategories(List<AppResourceBean.AppResourceItem> item);

    void showFirstWindow(NoticeItem noticeItem);

    void showRecommended(List<AppResourceBean.AppResourceItem> item);

    //热点
    void showHotEvents(List<AppResourceBean.AppResourceItem> item);

    void showFunctions(List<AppResourceBean.AppResourceItem> resourceItems);
}
