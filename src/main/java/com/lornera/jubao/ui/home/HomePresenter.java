/*
 * Loads home-screen data and pushes it into a HomeView. Each loader wraps a homeRepository call in
 * RxUtils.createObservable, unwraps the LoadResult, switches schedulers, binds to the view's
 * lifecycle and handles the outcome in a BaseObserver. loadHomeData starts news and resource
 * loading. Resources are first shown from the SP_APP_HOME_RESOURCE preference cache, then
 * refetched and cached again. dispatchResources routes each resource block by its type code to a
 * view method. loadFirstWindow zips two requests into one payload for a first-window display.
 */
package com.lornera.jubao.ui.home;

import android.text.Html;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.ApphomeFirstWindowBean;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.ExpenseApi;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.net.service.MessageApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class HomePresenter extends AccountProvider {
    private HomeView view;

    /**
     * Every loader in this class goes through this MainApi.
     */
    private final MainApi homeRepository;
    private final InvestApi userInfoStore;
    private final ExpenseApi resourceRepository;
    private final AccountApi newsRepository;
    private final MessageApi configRepository;

    /**
     * Takes each service from ServiceFactory.
     */
    public HomePresenter(HomeView view) {
        this(view, ServiceFactory.getProductService(), ServiceFactory.getStatisticsService(),
                ServiceFactory.getMainService(), ServiceFactory.getAccountService(),ServiceFactory.getNotificationService());
    }

    public HomePresenter(HomeView view, InvestApi userInfoStore, ExpenseApi resourceRepository,
                         MainApi homeRepository, AccountApi newsRepository, MessageApi messageRepository) {
        this.view = view;
        this.userInfoStore = ServiceFactory.getProductService();
        this.resourceRepository = ServiceFactory.getStatisticsService();
        this.homeRepository = ServiceFactory.getMainService();
        this.newsRepository = ServiceFactory.getAccountService();
        this.configRepository = ServiceFactory.getNotificationService();
    }

    /**
     * Cache then network: a non-empty cached list is shown at once, then the fetched list is shown
     * and cached, so the view can receive the same show calls twice.
     */
    private void loadResources() {
        List<AppResourceBean> appResourceBeans = PreferenceStore.getObject("SP_APP_HOME_RESOURCE",
                new TypeReference<List<AppResourceBean>>() {
                });
        if (appResourceBeans != null && appResourceBeans.size() > 0) {
            dispatchResources(appResourceBeans);
        }
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppResourceBean>>() {
            @Override
            public LoadResult<List<AppResourceBean>> fetch() {
                //判断用户是否登录
                String userId = EkApp.getInstance().isLoggedIn() ?
                        getSession().productCode : null;
                // The user id is the session's productCode when logged in and null otherwise. The
                // type list covers the dispatchResources cases 1, 5, 10, 11, 12, 14, 22 and 29;
                // type 23 has no case there and falls to default.
                return homeRepository.getResources(userId,
                        "1,5,10,11,14,22,12,29,23,");
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(new BaseObserver<List<AppResourceBean>>(this.view, false) {
                    // A null list leaves the cache and view unchanged, but the loading indicator
                    // is hidden either way.
                    public void handleResources(List<AppResourceBean> list) {
                        if (list != null) {
                            PreferenceStore.putObjectIfPresent("SP_APP_HOME_RESOURCE", list);
                            dispatchResources(list);
                        }
                        view.hideLoading3();
                    }

                    @Override
                    public boolean handleError(Throwable e) {
                        view.hideLoading3();
                        return true;
                    }

                    @Override
                    public void onNext(List<AppResourceBean> list) {
                        handleResources(list);
                    }
                });
    }

    /**
     * Requests the news list with a null first argument and 25. A null or empty list still reaches
     * showNews, with hasData false.
     */
    private void loadNews() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>() {
            @Override
            public LoadResult<List<NoticeItem>> fetch() {
                return homeRepository.getNewsList(null, Integer.valueOf(25));
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(new BaseObserver<List<NoticeItem>>(this.view, false) {
                    public void handleNews(List<NoticeItem> list) {
                        if (list != null && list.size() > 0) {
                            Html.fromHtml(list.get(0).content);

                            view.showNews(true, list);
                        } else {
                            //无数据
                            view.showNews(false, list);
                        }
                    }

                    @Override
                    public void onNext(List<NoticeItem> list) {
                        handleNews(list);
                    }
                });
    }

    /**
     * Fetches one page of task content for contentId and pageNumber using the session summary;
     * failures trigger no view callback.
     */
    public void loadPageContent(final String contentId, final int pageNumber) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return homeRepository.queryTaskPaged(getSession().toSummary(), contentId, pageNumber);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(new BaseObserver<String>(this.view, false) {

                    @Override
                    public boolean handleError(Throwable throwable) {
                        return true;
                    }

                    public void handleContent(String content) {

                    }

                    @Override
                    public void onNext(String content) {
                        handleContent(content);
                    }
                });
    }

    //加载页面数据
    public void loadHomeData() {
        // The two loads run as independent subscriptions, so their results can reach the view in
        // either order.
        loadNews();
        loadResources();
    }

    /**
     * Success goes to showNewBeeTask and failure to onNewBeeTaskFailed, so the view hears back on
     * both paths.
     */
    public void loadNewBeeTask() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<NewBeeTaskBean>() {
            @Override
            public LoadResult<NewBeeTaskBean> fetch() {
                return homeRepository.getNewBeeTask(getSession().toSummary());
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(new BaseObserver<NewBeeTaskBean>(this.view, false){

                    @Override
                    public boolean handleError(Throwable throwable) {
                        view.onNewBeeTaskFailed();
                        return true;
                    }

                    public void handleNewBeeTask(NewBeeTaskBean o) {
                        view.showNewBeeTask(o);
                    }

                    @Override
                    public void onNext(NewBeeTaskBean o) {
                        handleNewBeeTask(o);
                    }
                });
    }

    /**
     * Requests resource type 23 and the news list with 38 in parallel; zip waits for both before
     * combining them.
     */
    public void loadFirstWindow() {
        Observable<LoadResult<List<AppResourceBean>>> o1 = RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppResourceBean>>() {
            @Override
            public LoadResult<List<AppResourceBean>> fetch() {
                //判断用户是否登录
                String userId = EkApp.getInstance().isLoggedIn() ?
                        getSession().productCode : null;
                return homeRepository.getResources(userId, "23");
            }
        });
        Observable<LoadResult<List<NoticeItem>>> o2 = RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>() {
            @Override
            public LoadResult<List<NoticeItem>> fetch() {
                return homeRepository.getNewsList(null, Integer.valueOf(38));
            }
        });
        Observable.zip(o1, o2, new BiFunction<LoadResult<List<AppResourceBean>>,
                LoadResult<List<NoticeItem>>, LoadResult<ApphomeFirstWindowBean>>() {
            @Override
            public LoadResult<ApphomeFirstWindowBean> apply(LoadResult<List<AppResourceBean>> res1, LoadResult<List<NoticeItem>> res2) throws Exception {
                LoadResult<ApphomeFirstWindowBean> result = new LoadResult<>();
                // Succeeds only when both requests succeeded; for example, res1 true and res2
                // false gives false. data is filled in either case.
                result.success = res1.success && res2.success;
                result.data = new ApphomeFirstWindowBean();
                result.data.mAppNews = res2.data;
                result.data.mAppRes = res1.data;
                return result;
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(new BaseObserver<ApphomeFirstWindowBean>(this.view, false) {
                    @Override
                    public boolean handleError(Throwable throwable) {
                        return true;
                    }

                    public void handleFirstWindow(ApphomeFirstWindowBean bean) {
                        // News wins: the first news item is shown if present; otherwise the first
                        // resource block's datalist is shown, and with both empty nothing is
                        // shown.
                        if (bean.mAppNews != null && !bean.mAppNews.isEmpty()) {
                            view.showFirstWindow(bean.mAppNews.get(0));
                        } else if (bean.mAppRes != null && !bean.mAppRes.isEmpty()) {
                            view.showRecommended(bean.mAppRes.get(0).datalist);
                        }
                    }

                    @Override
                    public void onNext(ApphomeFirstWindowBean bean) {
                        handleFirstWindow(bean);
                    }
                });
    }

    /**
     * Walks the blocks in order and calls the view method matching each type. Type 11 is stored
     * under SP_APP_MENU_TAB instead of shown, and unknown types are ignored.
     */
    private void dispatchResources(List<AppResourceBean> resourceBeans) {
        for (int index = 0; index < resourceBeans.size(); index++) {
            AppResourceBean bean = resourceBeans.get(index);
            // A null type ends the loop, so later blocks are skipped; for example, [1, null, 10]
            // shows only the menu tabs.
            if (bean.type == null) break;

            switch (bean.type) {
                case 1:
                    view.showMenuTabs(bean.datalist);
                    break;
                case 11:
                    PreferenceStore.putObjectIfPresent("SP_APP_MENU_TAB",
                            bean.datalist);
                    break;
                case 10:
                    view.showBanners(bean.datalist);
                    break;
                case 12:
                    view.showGrid(bean.datalist);
                    break;
                case 22:
                    view.showCategories(bean.datalist);
                    break;
                case 5:
                    //显示"热点"图片
                    view.showHotEvents(bean.datalist);
                    break;
                case 14:
                    view.showTopics(bean.datalist);
                    break;
                case 29://显示功能区
                    view.showFunctions(bean.datalist);
                    break;
                default:
                    break;
            }
        }
    }
}
