/*
 * Drives the collective detail screen: it loads paged detail data and submits an OTP-confirmed
 * request. Both requests go through RxUtils, which wraps a fetch, unwraps its LoadResult, switches
 * threads and binds to the view's lifecycle. Each fetch builds a ProductSummary from the current
 * session when the request runs, not when the method is called. Outcomes return to DetailView
 * through showDetail and showResult. pageIndex is the only state kept between calls, and it links
 * successive load-more requests.
 */
package com.lornera.jubao.ui.investment.p2p.collective.detail;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.collective.InvProductCollectiveDetailAllBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.CollectiveInvestApi;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.ui.AccountProvider;

public class DetailPresenter extends AccountProvider
{
    /**
     * The view receives the results and also serves as the lifecycle owner passed to bindLifecycle
     * and BaseObserver.
     */
    private DetailView view;

    private DepositoryApi depositoryApi;
    private AccountApi accountApi;
    private CollectiveInvestApi collectiveInvestApi;

    // 分页查询的页码
    private int pageIndex = 1;

    public DetailPresenter(DetailView view)
    {
        this.view = view;

        // Each API object is taken from ServiceFactory once here and reused by every request this
        // presenter makes.
        collectiveInvestApi = ServiceFactory.getHomeService();
        depositoryApi = ServiceFactory.getDataService();
        accountApi = ServiceFactory.getAccountService();
    }

    /**
     * Sends the otp with fixed arguments through accountApi.requestAction. Both outcomes end in
     * view.showResult: errors pass on the code and message they carry, and success passes the
     * fixed code "1000".
     */
    public void submitAction(final String otp)
    {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>()
        {
            @Override
            public LoadResult<String> fetch()
            {
                ProductSummary product = getSession().toSummary();
                return accountApi.requestAction(product, 12, otp, 3);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view)
                {
                    @Override
                    public void showError(String code, String msg)
                    {
                        view.showResult(code, msg);
                    }

                    // This has no @Override; it is reached only through the cast in onNext below.
                    public void onSuccess(String result)
                    {
                        view.showResult("1000", "成功");
                    }

                    @Override
                    public void onNext(Object result)
                    {
                        // BaseObserver is used raw, so onNext receives Object and the String
                        // payload has to be cast here.
                        onSuccess((String) result);
                    }
                });
    }

    /**
     * An empty id does nothing. A normal load always asks for page 1; a load-more asks for the page
     * after pageIndex. pageIndex moves to the requested page only once it loads. For example,
     * starting from 1, two successful load-more calls request pages 2 and 3.
     */
    public void loadDetail(final String id, final boolean isLoadMore)
    {
        if (CommonUtil.isEmpty(id))
            return;

        final int nextPage = pageIndex + 1;

        RxUtils.createObservable(new RxUtils.ResultSupplier<InvProductCollectiveDetailAllBean>()
        {
            @Override
            public LoadResult<InvProductCollectiveDetailAllBean> fetch()
            {
                ProductSummary product = getSession().toSummary();
                // A normal load asks for page 1; pageIndex itself changes only when a page arrives.
                int curPage = 1;

                // nextPage is worked out when loadDetail is called, so a failed page is asked for
                // again on retry.
                if (isLoadMore)
                {
                    curPage = nextPage;
                }

                return collectiveInvestApi.fetchCollectiveDetail(product, id, curPage);
            }
        })
        .compose(RxUtils.unwrapResult())
        .compose(RxUtils.ioToMain())
        .compose(RxUtils.bindLifecycle(view))
        .subscribe(new BaseObserver(view)
        {
            // Called only from onNext below, after unwrapResult has removed the LoadResult
            // wrapper.
            public void onSuccess(InvProductCollectiveDetailAllBean result)
            {
                // Only a page that arrives moves pageIndex. A normal load resets it to 1, so the
                // next load-more asks for page 2.
                pageIndex = isLoadMore ? nextPage : 1;
                view.showDetail(result, isLoadMore);
            }

            @Override
            public void onComplete()
            {
                // This only delegates to BaseObserver.
                super.onComplete();
            }

            @Override
            public void onNext(Object result)
            {
                // The raw observer delivers Object, which is cast to the detail bean before it
                // reaches onSuccess.
                onSuccess((InvProductCollectiveDetailAllBean) result);
            }
        });
    }
}
