/*
 * Loads the splash data for a SplashView and drives its timer. User info and ads are fetched
 * through RxJava chains that unwrap the LoadResult and apply ioToMain and bindLifecycle. Each
 * chain hands its outcome to the view, with null on failure. GIF ads are read from, or downloaded
 * into, DataCache, and startCountdown emits the seconds left. The view callbacks are the only way
 * results leave this class.
 */
package com.lornera.jubao.ui.root.splash;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppActivityBean;
import com.lornera.jubao.util.RequestHelper;
import com.lornera.jubao.util.common.download.DownloadListener;
import com.lornera.jubao.cache.DataCache;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.AccountProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashPresenter extends AccountProvider {
    private final SplashView view;

    private final MainApi activityService;
    private final AccountApi accountService;
    /**
     * This is built from the view's context in the constructor; loadSplashGif asks it for the file
     * that belongs to an image URL.
     */
    public final DataCache imageCache;

    public SplashPresenter(SplashView view) {
        this.view = view;

        activityService = ServiceFactory.getMainService();
        accountService = ServiceFactory.getAccountService();
        imageCache = DataCache.getInstance(view.getContext());
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo(ProductSummary summary) {
        // The result goes through unwrapResult, ioToMain and bindLifecycle before onUserInfoLoaded
        // is called, with null when the load fails.
        RxUtils.createObservable(new RxUtils.ResultSupplier<ProductInfo>() {
            @Override
            public LoadResult<ProductInfo> fetch() {
                return accountService.getProductInfo(summary);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<ProductInfo>(view) {
                    @Override
                    public void onNext(ProductInfo user) {
                        view.onUserInfoLoaded(user);
                    }

                    @Override
                    protected boolean handleError(Throwable err) {
                        // A failed load goes on without a user, so the splash still counts down.
                        view.onUserInfoLoaded(null);
                        return false;
                    }
                });
    }

    /**
     * 加载GIF图片
     */
    public void loadSplashGif(String imageUrl) {
        // A null file ends the call with nothing shown. A file that exists with a length above
        // zero is shown at once. A missing or empty file is downloaded to that same path, so a
        // later call finds it and reuses it.
        final File file = imageCache.getFile(imageUrl);
        if (file != null) {
            if (file != null && file.exists() && file.length() > 0) {
                view.showGif(file);
            } else {
                RequestHelper.downloadToFile(imageUrl, file, new DownloadListener() {
                    @Override
                    public void onStart() {
                        // The loading indicator shown here is hidden on both outcomes.
                        view.showLoading();
                    }

                    @Override
                    public void onFail() {
                        view.hideLoading();
                        view.showMessage("文件下载失败！");
                    }

                    @Override
                    public void onSuccess() {
                        // The GIF is shown before loading is hidden; on failure a message appears
                        // instead and the default image stays.
                        view.showGif(file);
                        view.hideLoading();
                    }
                });
            }
        }
    }

    /**
     * 加载广告
     */
    public void loadAds() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppActivityBean>>() {
            @Override
            public LoadResult<List<AppActivityBean>> fetch() {
                // "" and 3 are passed to getActivities as they stand. The list, or null on any
                // error, reaches onAdsLoaded, which starts the next step, so the splash moves on
                // either way.
                return activityService.getActivities("", 3);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<AppActivityBean>>(view) {
                    @Override
                    public void onNext(List<AppActivityBean> ads) {
                        view.onAdsLoaded(ads);
                    }

                    @Override
                    protected boolean handleError(Throwable err) {
                        // A failed load goes on as one without ads.
                        view.onAdsLoaded(null);
                        return false;
                    }
                });
    }

    public void releaseServices() {
        // This only calls refresh on the main service; the activity calls it right after loadAds.
        activityService.refresh();
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // intervalRange(0, 4, 0, 1, SECONDS) emits 0, 1, 2 and 3, the first at once and then one
        // per second. The map turns these into 3, 2, 1 and 0 seconds left, so the value is 1 at
        // about two seconds.
        Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long second) throws Exception {
                        return Long.valueOf(3 - second);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long second) {
                        view.onCountdownTick(second);
                    }
                });
    }
}
