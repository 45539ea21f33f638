/*
 * Backs exchanging points for withdrawal vouchers and delivering the voucher card list. Every
 * presenter shares its state through static fields: the point info, a card cache, a first-load
 * flag and a registry of live presenters grouped by host activity. The constructor loads point
 * info if none is cached and registers the presenter. publishCards serves cached cards or fetches
 * them. The first fetch goes through fetchPointInfo, which then calls fetchCards. A confirmed
 * exchange drops the point info, reloads it and calls loadCards. loadCards broadcasts its start
 * and result to the listeners of every live host. onDestroy unregisters the host.
 */
package com.lornera.jubao.ui.account.withdraw;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityDestroyHelper;
import com.lornera.jubao.appbase.DestroyCallback;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketDrawPointCardBean;
import com.lornera.jubao.beans.MarketDrawPointInfoBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.request.RecordRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.widget.dialog.BaseDialog;
import com.lornera.jubao.view.widget.dialog.DialogBuilder2;
import com.lornera.jubao.view.widget.dialog.MsgBoxBuilder2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>用传入的 {@link #host} 来获取页面结束事件来释放资源
 */
public class WithdrawPointPresenter implements DestroyCallback {

    /**
     * Shared by all presenters. Null means not yet loaded or invalidated after an exchange, and
     * showExchangeDialog refuses to open while it is null.
     */
    private static MarketDrawPointInfoBean pointInfo;
    /**
     * Shared card list. It is null until the first successful load, and becomes null again once
     * onDestroy leaves no registered host.
     */
    private static List<MarketDrawPointCardBean> cardCache;
    /**
     * Set after the first fetchPointInfo completes and never reset here. Later misses on the cache
     * therefore skip straight to fetchCards.
     */
    private static boolean loaded = false;
    /**
     * Holds every host activity and its presenters until that host's onDestroy removes the entry.
     */
    private static Map<EkBaseActivity, List<WithdrawPointPresenter>> activePresenters = new HashMap<>();

    private PointCardCallback listener;
    private EkBaseActivity host;

    /**
     * host must be assigned before loadPointInfo and registerPresenter, since both read it. The
     * destroy callback is what later removes this host from activePresenters.
     */
    public WithdrawPointPresenter(EkBaseActivity activity) {
        this.host = activity;
        loadPointInfo();
        registerPresenter();
        ActivityDestroyHelper.addDestroyCallback(activity, this);
    }

    /**
     * Builds the dialog body as two centered lines: current score above, cost in points below.
     * Both numbers go through CommonUtil.formatInteger, are wrapped in a colored font tag and are
     * rendered with Html.fromHtml.
     */
    private View buildPointLayout(int score, int point) {
        LinearLayout layout = new LinearLayout(host);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView tvScore = new TextView(host);
        tvScore.setGravity(Gravity.CENTER);
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvScore.setTextColor(ContextCompat.getColor(host, R.color.primary_txt_gray_thick));

        TextView tvPoint = new TextView(host);
        tvPoint.setGravity(Gravity.CENTER);
        tvPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvPoint.setTextColor(ContextCompat.getColor(host, R.color.primary_txt_gray_mid));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp bottom margin is converted to pixels, because setMargins takes pixel values.
        layoutParams.setMargins(0, 0, 0, CommonUtil.dpToPx(10.0F));
        tvPoint.setLayoutParams(layoutParams);


        String scoreText = "当前积分：<font color='#f22800'>" + CommonUtil.formatInteger(score) + "</font>";
        String pointText = "将消耗<font color='#f22800'>" + CommonUtil.formatInteger(point) + "</font>积分兑换提现券";

        tvScore.setText(Html.fromHtml(scoreText));
        tvPoint.setText(Html.fromHtml(pointText));
        layout.addView(tvScore);
        layout.addView(tvPoint);

        return layout;
    }



    /**
     * Skips hosts that ActivityDestroyHelper reports dead, and presenters with no listener. A null
     * cards argument tells listeners that the load failed.
     */
    private static void notifyCardsChanged(List<MarketDrawPointCardBean> cards) {
        for(Map.Entry<EkBaseActivity, List<WithdrawPointPresenter>> entry :activePresenters.entrySet()) {
            if(!ActivityDestroyHelper.isActivityDead(entry.getKey())) {
                for(WithdrawPointPresenter presenter : entry.getValue()) {
                    if(presenter.listener != null) {
                        presenter.listener.onCardsLoaded(cards);
                    }
                }
            }
        }
    }

    /**
     * Unlike fetchCards, this reaches every registered presenter, not just one. It is not bound to
     * any activity lifecycle, and it identifies the user through EkApp.getUserIdentity.
     */
    static void loadCards() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<MarketDrawPointCardBean>>() {
            @Override
            public LoadResult<List<MarketDrawPointCardBean>> fetch() {
                return ServiceFactory.getRepayService().fetchDrawPointCards(EkApp.getUserIdentity());
            }
        })
                .compose(RxUtils.<List<MarketDrawPointCardBean>>unwrapResult())
                .compose(RxUtils.<List<MarketDrawPointCardBean>>ioToMain())
                .subscribe(new BaseObserver<List<MarketDrawPointCardBean>>() {

                    @Override
                    public void onNext(List<MarketDrawPointCardBean> cardBeen) {
                        onCardsLoaded(cardBeen);
                    }

                    public void onCardsLoaded(List<MarketDrawPointCardBean> cards){
                        if(cardCache == null) {
                            cardCache = new ArrayList<>();
                        }
                        // Clearing and refilling keeps the same list instance. The list
                        // publishCards earlier passed to listeners is therefore this same object,
                        // now holding the new cards.
                        cardCache.clear();
                        cardCache.addAll(cards); 
                        notifyCardsChanged(cards);
                    }

                    @Override
                    protected void onMessage(String msg) {
                        notifyCardsChanged(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Subscription happens before the fetch emits, so every live listener gets
                        // onLoadStart before any onCardsLoaded.
                        notifyLoading();
                    }
                });

    }


    /**
     * One host may hold several presenters. The list is created on the first registration for that
     * host.
     */
    private void registerPresenter() {
        if(activePresenters.get(host) == null) {
            activePresenters.put(host, new ArrayList<WithdrawPointPresenter>());
        }

        activePresenters.get(host).add(this);
    }

    /**
     * Does nothing while pointInfo is cached. Otherwise it fetches bound to the host's lifecycle
     * and stores the result statically, where every presenter sees it.
     */
    private void loadPointInfo() {
        if(pointInfo == null) {
            RxUtils.createObservable(new RxUtils.ResultSupplier<MarketDrawPointInfoBean>() {
                @Override
                public LoadResult<MarketDrawPointInfoBean> fetch() {
                    return ServiceFactory.getRepayService().fetchDrawPointInfo(currentUser());
                }
            })
                    .compose(RxUtils.<MarketDrawPointInfoBean>unwrapResult())
                    .compose(RxUtils.<MarketDrawPointInfoBean>ioToMain())
                    .compose(RxUtils.<MarketDrawPointInfoBean>bindLifecycle(host))
                    .subscribe(new BaseObserver<MarketDrawPointInfoBean>() {


                        @Override
                        public void onNext(MarketDrawPointInfoBean marketDrawPointInfoBean) {
                            onPointInfoLoaded(marketDrawPointInfoBean);
                        }

                        public void onPointInfoLoaded(MarketDrawPointInfoBean marketDrawPointInfoBean){
                            WithdrawPointPresenter.pointInfo = marketDrawPointInfoBean;
                        }
                    });
        }
    }

    /**
     * Builds the exchange request from the current account: its summary, product name and start
     * date. The host's loading indicator is hidden in onComplete.
     */
    private void exchangeCards() {
        host.showLoading();
        ProductInfo productInfo = EkApp.getInstance().getAccount();
        final RecordRequest request = new RecordRequest();
        request.user = productInfo.toSummary();
        request.type = 3;
        request.status = 1;
        request.keyword = productInfo.productName;
        request.date = productInfo.startDate;
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return ServiceFactory.getRepayService().exchangePoints(request);

            }
        })
                .compose(RxUtils.<String>unwrapResult())
                .compose(RxUtils.<String>ioToMain())
                .compose(RxUtils.<String>bindLifecycle(host))
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String msg) {
                        onExchanged(msg);
                    }

                    public void onExchanged(String msg){
                        // pointInfo is cleared first because loadPointInfo skips the fetch while a
                        // value is cached. loadCards then refreshes the cards for every presenter,
                        // not only this one.
                        pointInfo = null;
                        loadPointInfo();
                        loadCards();


                    }

                    @Override
                    public void onComplete() {
                        host.hideLoading();
                        super.onComplete();
                    }
                });



    }

    /**
     * Applies the same dead-host and missing-listener filters as notifyCardsChanged.
     */
    private static void notifyLoading() {
        for (Map.Entry<EkBaseActivity, List<WithdrawPointPresenter>> entry : activePresenters.entrySet()) {
            if (!ActivityDestroyHelper.isActivityDead(entry.getKey())) {
                for (WithdrawPointPresenter presenter : entry.getValue()) {
                    if (presenter.listener != null) {
                        presenter.listener.onLoadStart();
                    }
                }
            }
        }
    }


    /**
     * On the first call of the process, cards are fetched only after fetchPointInfo completes.
     * After that they are fetched directly.
     */
    private void loadCardsIfNeeded() {
        if(!loaded){
            fetchPointInfo();
        } else {
            fetchCards();
        }
    }

    /**
     * Refreshes the shared cache but reports only to this presenter's listener. The listener is
     * called without a null check; publishCards checks it before this point is reached. The fetch
     * is not bound to the host's lifecycle.
     */
    private void fetchCards() {
        
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<MarketDrawPointCardBean>>() {
            @Override
            public LoadResult<List<MarketDrawPointCardBean>> fetch() {
                return ServiceFactory.getRepayService().fetchDrawPointCards(currentUser());
            }
        })
                .compose(RxUtils.<List<MarketDrawPointCardBean>>unwrapResult())
                .compose(RxUtils.<List<MarketDrawPointCardBean>>ioToMain())
                .subscribe(new BaseObserver<List<MarketDrawPointCardBean>>() {
                    

                    @Override
                    public void onNext(List<MarketDrawPointCardBean> marketDrawPointCardBeen) {
                        onCardsLoaded(marketDrawPointCardBeen);
                    }

                    public void onCardsLoaded(List<MarketDrawPointCardBean> cards){
                        if(cardCache == null) {
                            cardCache = new ArrayList<>();
                        }
                        cardCache.clear();
                        cardCache.addAll(cards);
                        listener.onCardsLoaded(cards);
                    }

                    @Override
                    protected void onMessage(String msg) {
                        listener.onCardsLoaded(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // onLoadStart reaches the listener before any result or failure.
                        listener.onLoadStart();
                    }
                });
    }

    /**
     * Fetches a promo text and ignores it. showError is overridden to do nothing. On completion,
     * loaded is set and fetchCards runs, so the card load is chained after this request.
     */
    private void fetchPointInfo() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return ServiceFactory.getRepayService().fetchPromoText(currentUser());
            }
        })
                .compose(RxUtils.<String>unwrapResult())
                .compose(RxUtils.<String>ioToMain())
                .compose(RxUtils.<String>bindLifecycle(host))
                .subscribe(new BaseObserver<String>() {


                    @Override
                    public void onNext(String msg) {
                        onPointFetched(msg);
                    }

                    public void onPointFetched(String msg){
                    }

                    @Override
                    public void showError(String code, String msg) {
                        //do nothing
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // loaded is set before fetchCards, so a publishCards call made while the
                        // cards load still skips the promo fetch.
                        loaded = true;
                        fetchCards();
                    }
                });
    }

    /**
     * Returns null when no account is signed in.
     */
    private ProductSummary currentUser() {
        ProductInfo currentAccount = EkApp.getInstance().getAccount();
        return currentAccount != null ? currentAccount.toSummary() : null;

    }

    /**
     * Removes the whole presenter list for this host, not just this presenter. The card cache is
     * dropped only when no host remains. pointInfo and loaded are kept.
     */
    @Override
    public void onDestroy() {
        if(host != null) {
            activePresenters.remove(host);
        }

        if(activePresenters.isEmpty()) {
            cardCache = null;
        }
    }

    public void setListener(PointCardCallback listener) {
        this.listener = listener;
    }

    void showExchangeDialog() {
        if(pointInfo == null) {
            host.showMessage("正在加载兑换信息");
        } else {
            // Copied into finals so the button and view-binder callbacks can read them.
            final int point = pointInfo.point;
            final int score = pointInfo.score;
            DialogBuilder2.create(host, MsgBoxBuilder2.class)
                           .setStyle(2)
                           .setTitle("兑换提现券")
                           .setCustomView(buildPointLayout(score, point))
                           .setNegativeButton("取消", new DialogBuilder2.OnButtonClickListener() {
                               @Override
                               public void onClick(BaseDialog dialog, View view) {
                                   dialog.dismiss();
                               }
                           })
                           .setPositiveButton("兑换", new DialogBuilder2.OnButtonClickListener() {
                               @Override
                               public void onClick(BaseDialog dialog, View view) {
                                   // The exchange starts before the dialog closes. Its progress
                                   // shows through the host's loading indicator.
                                   exchangeCards();
                                   dialog.dismiss();
                               }
                           })
                           .setViewBinder(new BaseDialog.ViewBinder2() {
                               @Override
                               public void bind(View view) {
                                   TextView title = (TextView) view.findViewById(R.id.tv_title);
                                   if(title != null) {
                                       title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                   }

                                   TextView positiveBtn = (TextView) view.findViewById(R.id.btn_positive);
                                   if(positiveBtn != null) {
                                       // Example: score 300 and point 500 grey out the button and
                                       // disable it. point 0 disables it too, whatever the score.
                                       if(score < point || point <= 0) {
                                           positiveBtn.setTextColor(ContextCompat.getColor(host, R.color.primary_line_gray_heavy));
                                           positiveBtn.setEnabled(false);
                                       }
                                   }
                               }
                           })
                           .build()
                           .show();
        }

    }

     /**
      * Does nothing without a listener. Cached cards are delivered at once. Otherwise a fetch is
      * started, and the result arrives later through the callback.
      */
     void publishCards() {
        if(listener != null) {
             //先装载之前的缓存
            if(cardCache != null) {
                listener.onCardsLoaded(cardCache);
             //缓存取不到就取全局的
            } else {
                loadCardsIfNeeded();
            }
        }
    }

    /**
     * onLoadStart precedes a fetch. onCardsLoaded receives the card list, or null when the load
     * failed.
     */
    public interface PointCardCallback {
        void onCardsLoaded(List<MarketDrawPointCardBean> cards);
        void onLoadStart();
    }
}
