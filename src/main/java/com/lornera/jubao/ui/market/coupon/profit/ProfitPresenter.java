/*
 * Loads the user's cards for one coupon page on a background runner, keeps only those whose rate
 * matches the page's card type, and stores them in one list that the view reads through getCards.
 * Load results come back as a Message to a handler bound to the view's Activity, which passes them
 * to handleResult; the view is then told to refresh. giveCard separately asks the repository for a
 * card's status off the main thread and hands the answer back to the view.
 */
package com.lornera.jubao.ui.market.coupon.profit;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketMyCardStatusBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class ProfitPresenter extends AccountProvider {

    private ProfitView view;
    private ActivityHandler handler;
    /**
     * Created once and afterwards only cleared and refilled, so the reference handed out by
     * getCards stays the list that the view and its adapter read.
     */
    private List<InvestDetailInfo> cards;
    private MarketApi repository;
    private int cardType;

    public ProfitPresenter(ProfitView view) {
        this.view = view;
        // Read in the constructor, so the view must already answer getCardType when it creates
        // this presenter.
        this.cardType = view.getCardType();
        this.repository = ServiceFactory.getRepayService();
        cards = new ArrayList<>();
        initHandler();
    }

    // 页面类型为 1 时只保留类型 1 的卡券，否则只保留类型 2 的卡券
    private List<InvestDetailInfo> filterCards(List<InvestDetailInfo> cards,int cardType){
        List<InvestDetailInfo> filterCards = new ArrayList<>();
        for(InvestDetailInfo card : cards){
            if(cardType == 1){
                if(card.rate == 1){
                    filterCards.add(card);
                }
            }else{
                if(card.rate == 2){
                    filterCards.add(card);
                }
            }
        }
        return filterCards;
    }

    private void handleResult(Message msg) {
        // msg.obj must be a LoadResult of a card list; any other object fails this cast.
        LoadResult<List<InvestDetailInfo>> result = (LoadResult<List<InvestDetailInfo>>) msg.obj;

        // On failure the current list is left as it was, and the view still ends its loading.
        if (!result.success) {
            view.showMessage(result.errorMessage);
            view.refresh();
        } else {
            // A null or empty result empties the list. The view is refreshed either way.
            if (null != result.data && !result.data.isEmpty()) {
                List<InvestDetailInfo> tmpCards = result.data;
                List<InvestDetailInfo> filterCards = filterCards(tmpCards,cardType);
                cards.clear();
                cards.addAll(filterCards);
                view.refresh();
            } else {
                cards.clear();
                view.refresh();
            }
        }
    }

    private void initHandler() {
        // The view's context must be an Activity. Only messages whose what is 1 reach
        // handleResult; others are ignored.
        handler = new ActivityHandler((Activity) view.getContext()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        handleResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void giveCard(InvestDetailInfo card){
        // The lookup uses the current session summary and the card's name. The result is
        // unwrapped, delivered on the main thread and tied to the view's EkBaseActivity, so that
        // context must be one.
        RxUtils.createObservable(new RxUtils.ResultSupplier<MarketMyCardStatusBean>() {
            @Override
            public LoadResult<MarketMyCardStatusBean> fetch() {
                ProductSummary tmp = getSession().toSummary();
                return repository.fetchCardStatus(tmp,card.name);
            }
        }).compose(RxUtils.<MarketMyCardStatusBean>unwrapResult())
                .compose(RxUtils.<MarketMyCardStatusBean>ioToMain())
                .compose(RxUtils.bindLifecycle((EkBaseActivity) view.getContext()))
                .subscribe(new BaseObserver<MarketMyCardStatusBean>() {
                    @Override
                    public void onNext(MarketMyCardStatusBean value) {
                        view.showGiveResult(value,card);
                    }
                });
    }

    public void loadCards() {
        DataLoader<List<InvestDetailInfo>, Integer> loader = new DataLoader<List<InvestDetailInfo>, Integer>() {
            @Override
            public LoadResult<List<InvestDetailInfo>> load(Integer cardType) {
                return repository.fetchPointRecords(getSession().toSummary(), null,cardType);
            }
        };
        // The request argument is always 1; which cards the page keeps is decided afterwards by
        // filterCards using the page's cardType.
        new AsyncTaskRunner<List<InvestDetailInfo>, Integer>(handler, 1).execute(loader, 1);
    }

    /**
     * Returns the live field, not a copy.
     */
    public List<InvestDetailInfo> getCards() {
        return cards;
    }

}
