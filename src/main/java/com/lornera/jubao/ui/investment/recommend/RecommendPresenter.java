/*
 * Loads recommended products for a user summary and page type through the product service and
 * hands the result to a RecommendView. Both load methods fetch with the same arguments and pass
 * the stream through RxUtils' unwrapResult, ioToMain and bindLifecycle transformers before
 * subscribing with a BaseObserver. loadRecommend renders the items directly or hides the section
 * when there are none. loadRecommendAndNotify only stores the list on the view and calls a
 * completion listener when the stream terminates. In both, an onMessage callback hides the whole
 * section.
 */
package com.lornera.jubao.ui.investment.recommend;

import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.investment.recommend.bean.RecommendBean;

import io.reactivex.functions.Action;

import java.util.List;

/**
 * 产品列表展示
 *
 */

public class RecommendPresenter {
    // 数据获取仓库
    public final InvestApi repository;
    // 调度activity
    private final EkBaseActivity appContext;
    // 查看视图
    private final RecommendView view;

    /**
     * The view and activity are kept for callbacks and lifecycle binding; the repository comes
     * from ServiceFactory's product service.
     */
    public RecommendPresenter(RecommendView _view, EkBaseActivity _context) {
        this.appContext = _context;
        this.view = _view;
        this.repository = ServiceFactory.getProductService();
    }

    public void loadRecommend(final ProductSummary product, final String type) {
        RxUtils
                .createObservable(new RxUtils.ResultSupplier<List<RecommendBean>>() {
                    @Override
                    public LoadResult<List<RecommendBean>> fetch() {
                        // Runs inside the observable chain, so the fetch happens when the chain is
                        // subscribed.
                        return repository.fetchRecommendations(product, type, 2);
                    }
                })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())

        .compose(RxUtils.bindLifecycle(appContext))
        .subscribe(new BaseObserver() {
            @Override
            protected void onMessage(String msg) {
                view.setRootVisible(false);
            }

            // Not an override; onNext casts each emitted object to the list and forwards it here.
            // A null or empty list hides the section instead of showing it.
            public void onResult(List<RecommendBean> result) {
                if (result != null && result.size() > 0) {
                    view.showItems(result);
                } else {
                    view.setRootVisible(false);
                }
            }

            @Override
            public void onNext(Object o) {
                onResult((List<RecommendBean>) o);
            }
        });
    }

    public void loadRecommendAndNotify(final ProductSummary product, final String type,
                                       final RecommendView.OnCompleteListener listener) {
        RxUtils
                .createObservable(new RxUtils.ResultSupplier<List<RecommendBean>>() {
                    @Override
                    public LoadResult<List<RecommendBean>> fetch() {
                        return repository.fetchRecommendations(product, type, 2);
                    }
                })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(appContext))
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (listener != null) {
                        listener.onComplete();
                    }
                    }
                })
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onMessage(String msg) {
                        view.setRootVisible(false);
                    }

                    public void onResult(List<RecommendBean> result) {
                        // Only stores the list, including a null or empty one; nothing is rendered
                        // here.
                        view.setRecommendList(result);
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((List<RecommendBean>) o);
                    }
                });
    }
}
