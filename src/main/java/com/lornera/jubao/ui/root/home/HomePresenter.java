/*
 * Loads data for the home screen from several remote services and pushes each result into a
 * HomeView. Each load method follows one pattern: a ResultSupplier whose fetch makes the service
 * call, then the RxUtils unwrapResult, ioToMain and bindLifecycle(view) transformers in that
 * order, then a BaseObserver whose onNext casts the raw value and forwards it to one view method.
 * Most calls read the current session from the inherited getSession(), so they depend on a session
 * being available when fetch runs. The presenter keeps no state beyond the view and the service
 * references set in the constructor.
 */
package com.lornera.jubao.ui.root.home;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.BankInfo;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.ExpenseApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class HomePresenter extends AccountProvider {
    private HomeView view;
    private MainApi appUpdateRepo;
    private AccountApi resourceRepo;
    private AccountApi detailRepo;
    private WalletApi assetsRepo;
    private ExpenseApi expRepo;

    /**
     * Each service reference is fetched once here. resourceRepo and detailRepo both come from
     * getAccountService, assetsRepo comes from getSettingsService, and appUpdateRepo (MainApi) is
     * used for updates, resource lists and URLs alike.
     */
    HomePresenter(HomeView view) {
        this.view = view;
        this.appUpdateRepo = ServiceFactory.getMainService();
        this.expRepo = ServiceFactory.getStatisticsService();
        this.assetsRepo = ServiceFactory.getSettingsService();
        this.resourceRepo = ServiceFactory.getAccountService();
        this.detailRepo = ServiceFactory.getAccountService();
    }

    /**
     * On success the view receives the requested page number, not the fetched string;
     * BaseObserver's showError(code, message) hook is overridden to forward to showPageContent.
     */
    void loadPage(final int page) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return resourceRepo.queryByPage(getSession().toSummary(), page);
            }
        }).compose(RxUtils.unwrapResult())
          .compose(RxUtils.ioToMain())
          .compose(RxUtils.bindLifecycle(view))
          .subscribe(new BaseObserver(view) {
              // Not an override: the raw BaseObserver only delivers Object through onNext, which
              // casts the value and calls this.
              public void onData(String result) {
                  view.showPageIndex(page);
              }

              @Override
              public void showError(String code, String message) {
                  view.showPageContent(code, message);
              }

              @Override
              public void onNext(Object o) {
                  onData((String) o);
              }
          });
    }

    /**
     * resource.channel must be non-null because equals is called on it. productCode is read from
     * the session on the calling thread and is null when there is no session. The "MsFund" branch
     * sends the resource url and the session summary, while every other channel sends productCode
     * and the detail flag.
     */
    void openResource(final AppResourceBean.AppResourceItem resource, final boolean detail) {
        final ProductInfo product = getSession();
        final String productCode = product == null ? null : product.productCode;
        RxUtils.createObservable(new RxUtils.ResultSupplier<BankInfo>() {
            @Override
            public LoadResult<BankInfo> fetch() {
                LoadResult<BankInfo> result;
                if (resource.channel.equals("MsFund")) {
                    result = appUpdateRepo.getMsUrl(resource.url, resource.channel, resource.resource_id, resource.title,
                            product.toSummary());
                } else {
                    result = appUpdateRepo.getUrl(productCode, resource.channel, resource.resource_id, resource.title, detail);
                }
                return result;
            }
        }).compose(RxUtils.unwrapResult())
          .compose(RxUtils.ioToMain())
          .compose(RxUtils.bindLifecycle(view))
          .subscribe(new BaseObserver(view) {
              public void onResult(BankInfo result) {
                  view.showResult(result);
              }

              @Override
              public void onNext(Object o) {
                  onResult((BankInfo) o);
              }
          });
    }

    /**
     * actUrl is not sent with the request; the closure holds it and passes it back to the view
     * next to the fetched assets.
     */
    void loadActAssets(final String actUrl) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<ActAssetsBean>() {
            @Override
            public LoadResult<ActAssetsBean> fetch() {
                return assetsRepo.fetchAssets(getSession().toSummary());
            }
        }).compose(RxUtils.unwrapResult())
          .compose(RxUtils.ioToMain())
          .compose(RxUtils.bindLifecycle(view))
          .subscribe(new BaseObserver(view) {
              public void onActAssets(ActAssetsBean assets) {
                  view.showActAssets(assets, actUrl);
              }

              @Override
              public void onNext(Object o) {
                  onActAssets((ActAssetsBean) o);
              }
          });
    }

    /**
     * Uses the same getResources endpoint as loadResourcesByCategory, but the caller supplies the
     * first argument and the list goes to showResourceList.
     */
    void loadResourceList(final String channel, final String resourceCode) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppResourceBean>>() {
            @Override
            public LoadResult<List<AppResourceBean>> fetch() {
                return appUpdateRepo.getResources(channel, resourceCode);
            }
        })
          .compose(RxUtils.unwrapResult())
          .compose(RxUtils.ioToMain())
          .compose(RxUtils.bindLifecycle(view))
          .subscribe(new BaseObserver(view) {
              public void onResourceList(List<AppResourceBean> resources) {
                  view.showResourceList(resources);
              }

              @Override
              public void onNext(Object o) {
                  // The unchecked cast to raw List relies on unwrapResult emitting the value type
                  // declared by the supplier's LoadResult.
                  onResourceList((List) o);
              }
          });
    }

    void loadAppUpdate() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<AppUpdateBean>() {
            @Override
            public LoadResult<AppUpdateBean> fetch() {
                return appUpdateRepo.fetchAppUpdate();
            }
        }).compose(RxUtils.unwrapResult())
          .compose(RxUtils.ioToMain())
          .compose(RxUtils.bindLifecycle(view))
          .subscribe(new BaseObserver(view) {
              public void onAppUpdate(AppUpdateBean update) {
                  view.showAppUpdate(update);
              }

              @Override
              public void onNext(Object o) {
                  onAppUpdate((AppUpdateBean) o);
              }
          });
    }

    /**
     * Uses the same queryByPage call as loadPage, with id as the page argument, through the
     * separate detailRepo reference. The fetched string goes to view.showError(String), while the
     * overridden showError(code, message) forwards to showDetailResult.
     */
    void loadDetail(final int id) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return detailRepo.queryByPage(getSession().toSummary(), id);
            }
        }).compose(RxUtils.unwrapResult())
          .compose(RxUtils.ioToMain())
          .compose(RxUtils.bindLifecycle(view))
          .subscribe(new BaseObserver(view) {
              public void onData(String detail) {
                  view.showError(detail);
              }

              @Override
              public void showError(String code, String message) {
                  view.showDetailResult(code, message);
              }

              @Override
              public void onNext(Object o) {
                  onData((String) o);
              }
          });
    }

    /**
     * Passes the session's productCode where loadResourceList passes a caller-given channel, and
     * delivers the list to showFeaturedResources.
     */
    void loadResourcesByCategory(final String resourceCode) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppResourceBean>>() {
            @Override
            public LoadResult<List<AppResourceBean>> fetch() {
                // getSession() must be non-null when fetch runs.
                return appUpdateRepo.getResources(getSession().productCode, resourceCode);
            }
        }).compose(RxUtils.unwrapResult())
          .compose(RxUtils.ioToMain())
          .compose(RxUtils.bindLifecycle(view))
          .subscribe(new BaseObserver(view) {
              public void onFeatured(List<AppResourceBean> list) {
                  view.showFeaturedResources(list);
              }

              @Override
              public void onNext(Object o) {
                  onFeatured((List) o);
              }
          });
    }

    void loadExpProjects() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<ExpProjectBean>>() {
            @Override
            public LoadResult<List<ExpProjectBean>> fetch() {
                return expRepo.fetchExpProjects(null);
            }
        }).compose(RxUtils.unwrapResult())
          .compose(RxUtils.ioToMain())
          .compose(RxUtils.bindLifecycle(view))
          .subscribe(new BaseObserver(view) {
              // Any message reaching onMessage is replaced by one fixed text, so the incoming
              // wording is never shown.
              @Override
              protected void onMessage(String message) {
                  view.showMessage("暂无体验金产品");
              }

              public void onExpProjects(List<ExpProjectBean> list) {
                  view.showExpProjects(list);
              }

              @Override
              public void onNext(Object o) {
                  onExpProjects((List) o);
              }
          });
    }

    /**
     * url is forwarded together with the session productCode, and the resulting UrlBean goes
     * unchanged to showUrl.
     */
    void loadUrl(final String url) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
            @Override
            public LoadResult<UrlBean> fetch() {
                return appUpdateRepo.getResourceUrlForUser(getSession().productCode, url);
            }
        }).compose(RxUtils.unwrapResult())
          .compose(RxUtils.ioToMain())
          .compose(RxUtils.bindLifecycle(view))
          .subscribe(new BaseObserver(view) {
              public void onUrl(UrlBean urlBean) {
                  view.showUrl(urlBean);
              }

              @Override
              public void onNext(Object o) {
                  onUrl((UrlBean) o);
              }
          });
    }
}
