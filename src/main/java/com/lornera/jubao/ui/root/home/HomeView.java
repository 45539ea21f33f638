/*
 * Callbacks that HomePresenter uses to hand results and failures to the home screen, one method
 * per kind of request.
 */
package com.lornera.jubao.ui.root.home;

import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.BankInfo;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface HomeView extends BaseView {
    /**
     * HomePresenter.loadDetail calls this with a successful detail string, not only with errors.
     */
    void showError(String error);
    void showResult(BankInfo result);
    void showDetailResult(String errCode, String result);
    void showResourceList(List<AppResourceBean> resources);
    void showFeaturedResources(List<AppResourceBean> featuredResources);
    void showActAssets(ActAssetsBean assetsBean, String activityUrl);
    void showAppUpdate(AppUpdateBean update);
    void showExpProjects(List<ExpProjectBean> expProjects);
    void showUrl(UrlBean urlBean);
    /**
     * Receives the failure code and message from loadPage, while showPageIndex receives its
     * success.
     */
    void showPageContent(String errCode, String result);
    void showPageIndex(int index);
}
