/*
 * Loads two lists for the gift coupon pages: the user's gifts filtered by status, and the
 * commodities for one gift. Both loaders fetch through MarketApi with the current session in an Rx
 * chain, refill a list this presenter owns and notify GiftListView, which then reads the lists
 * through the getters. Lifecycle binding and error handling use baseView, which the constructor
 * takes from the view's Context by status type.
 */
package com.lornera.jubao.ui.market.coupon.gift;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketMyPointGiftBean;
import com.lornera.jubao.beans.MarketMyPointGiftCommodityBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.market.coupon.index.IndexInvalidActivity;
import com.lornera.jubao.ui.market.coupon.index.IndexValidActivity;

import java.util.ArrayList;
import java.util.List;

/*
    管理列表数据的子类
 */
public class GiftListPresenter extends AccountProvider {
    private GiftListView view;
    private MarketApi repository;
    /**
     * These list objects are created once and only cleared and refilled, so a caller holding a
     * list from a getter sees each new load.
     */
    private List<MarketMyPointGiftBean> gifts;
    private List<MarketMyPointGiftCommodityBean> commodities;
    private String statusFilter;
    private BaseView baseView;

    public GiftListPresenter(GiftListView view) {
        this.view = view;
        repository = ServiceFactory.getRepayService();

        gifts = new ArrayList<MarketMyPointGiftBean>();
        commodities = new ArrayList<MarketMyPointGiftCommodityBean>();

        //设置视图容器
        if(this.view.getStatusType() == 1) {
            baseView = (IndexValidActivity) this.view.getContext();
        } else if(this.view.getStatusType() == 2) {
            baseView = (IndexInvalidActivity) this.view.getContext();
        }
    }

    //加载礼品列表数据
    public void loadGifts() {
        //获取过滤条件
        statusFilter = 1 == view.getStatusType() ? "1" : "2,3";

        //获取礼品列表数据
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<MarketMyPointGiftBean>>() {
            @Override
            public LoadResult<List<MarketMyPointGiftBean>> fetch() {
                return repository.fetchPointGifts(getSession().toSummary(), statusFilter);
            }
        })
        .compose(RxUtils.unwrapResult())
        .compose(RxUtils.ioToMain())
        .compose(RxUtils.bindLifecycle(baseView))
        .subscribe(new BaseObserver<List<MarketMyPointGiftBean>>(baseView) {
            @Override
            public void onNext(List<MarketMyPointGiftBean> data) {
                //存入列表数据
                gifts.clear();
                gifts.addAll(data);
            }

            @Override
            public void onComplete() {
                // The loaded notice is sent from onComplete, so it comes after onNext has
                // filled the list.
                super.onComplete();

                //通知加载完毕
                view.onGiftsLoaded("");
            }
        });
    }

    //加载商品数据
    public void loadCommodities() {
        //记录商品标识
        String productId = String.valueOf(view.getCommodityId());

        //获取商品列表数据
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<MarketMyPointGiftCommodityBean>>() {
            @Override
            public LoadResult<List<MarketMyPointGiftCommodityBean>> fetch() {
                return repository.fetchPointGiftCommodities(getSession().toSummary(), productId);
            }
        })
        .compose(RxUtils.unwrapResult())
        .compose(RxUtils.ioToMain())
        .compose(RxUtils.bindLifecycle(baseView))
        .subscribe(new BaseObserver<List<MarketMyPointGiftCommodityBean>>(baseView) {
            @Override
            public void onNext(List<MarketMyPointGiftCommodityBean> data) {
                //存入列表数据
                commodities.clear();
                commodities.addAll(data);

                //通知商品列表数据加载完毕
                view.onCommoditiesLoaded("");
            }
        });
    }

    //获取列表数据
    public List<MarketMyPointGiftBean> getGifts() {
        return gifts;
    }

    //获取商品数据
    public List<MarketMyPointGiftCommodityBean> getCommodities() {
        return commodities;
    }
}
