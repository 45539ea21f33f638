/*
 * Shows the user's gift packs in a pull-to-refresh list, each with a live countdown and a share
 * button. onResume and pull-down reload page 1 through the presenter, which answers in
 * showGiftPacks. Pull-up moves page forward and the result lands in appendGiftPacks. gifts is the
 * one list the adapter works on, so both load paths and the adapter's timer edit the same objects.
 * An event flag fetched at start decides what the empty header offers. onStop cancels the
 * countdown, and the next setData restarts it.
 */
package com.lornera.jubao.ui.market.gifts;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.market.gifts.beans.HaveGiftEventBean;
import com.lornera.jubao.ui.market.gifts.beans.MyGiftPackBean;
import com.lornera.jubao.ui.market.gifts.detail.GiftDetailDialog;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.fragment.WechatShareWindow2;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;
import com.lornera.jubao.view.widget.downtimer.GiftDownTimerView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyGiftPackFrag extends AppBaseFrag implements MyGiftPackView {
    private MyGiftPackPresenter presenter = new MyGiftPackPresenter(this);
    public ArrayList<MyGiftPackBean> gifts = new ArrayList<MyGiftPackBean>();
    public MyGiftPackAdapter adapter;
    private LinearLayout rootLayout;
    private LinearLayout warnLayout;
    private PullToRefreshRecyclerView recyclerView;
    private int page = 1;
    /**
     * Set from the event response and read when the empty header is bound, so a change only shows
     * after the adapter rebinds.
     */
    private Boolean hasEvent = false;
    private WechatShareWindow2 shareDialog;

    /**
     * Whole days in a count of seconds, truncated: 90000 / 86400 gives 1 day, and 86399 gives 0
     * days.
     */
    private int toDays(long timeInSecond) {
        return (int) (timeInSecond / (60 * 60 * 24));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_gift_pack, container, false);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_root);
        warnLayout = (LinearLayout) view.findViewById(R.id.ll_gift_pack_warn);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_my_gift_pack);
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);

        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        // Every item gets 10 dp above it, in addition to the 5 dp top margin set in convert.
        recyclerView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = CommonUtil.dpToPx(10f);
            }
        });
        // The screen stays hidden until the first showGiftPacks call, whether that load succeeded
        // or failed.
        rootLayout.setVisibility(View.INVISIBLE);
        adapter = createAdapter();
        recyclerView.getRefreshableView().setAdapter(adapter);
        return view;
    }

    private void showShareDialog(String title, String content, String iconUrl, Bitmap icon) {
        // If any share field or the icon is missing, no dialog is shown and nothing tells the
        // user.
        if (title == null || content == null || iconUrl == null || icon == null)
            return;
        shareDialog = new WechatShareWindow2(getActivity(), title, content, iconUrl, icon);
        shareDialog.show();
    }

    @Override
    public void showHaveGiftEvent(HaveGiftEventBean bean) {
        if(bean.haveEvent==1){
            hasEvent=true;
        }
        // Rebinding an empty list redraws the empty header so its button reflects the new hasEvent
        // value; a non-empty list is left as it is.
        if (gifts.isEmpty())
            adapter.setData(gifts);
    }

    @Override
    public void showGiftPacks(List<MyGiftPackBean> packs) {
        // The presenter passes null when the load fails, so an error shows the same empty state as
        // an empty response.
        if (packs == null || packs.size() == 0) {
            gifts.clear();
            rootLayout.setBackgroundColor(ActivityCompat.getColor(getActivity(), R.color.gift_empty_background_light));
           warnLayout.setVisibility(View.GONE);
            ViewUtil2.disallowPullFromEnd(recyclerView);
        } else {
            rootLayout.setBackgroundColor(ActivityCompat.getColor(getActivity(), R.color.primary_bg_gray_slight));
            warnLayout.setVisibility(View.VISIBLE);
            gifts.clear();
            gifts.addAll(packs);
            // 10 is the page size the presenter requests. A shorter page is taken as the last one,
            // so pulling is limited with disallowPullFromEnd.
            if (packs.size() < 10) {
                adapter.setLoadMoreEnabled(true);
                ViewUtil2.disallowPullFromEnd(recyclerView);
            } else {
                adapter.setLoadMoreEnabled(false);
                ViewUtil2.allowPullFromEnd(recyclerView);
            }
        }
        // setData also starts the adapter's countdown if none is running, which is how the timer
        // comes back after onStop.
        adapter.setData(gifts);
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void appendGiftPacks(List<MyGiftPackBean> packs) {
        // Null means the load-more request failed; pulling from the end is switched off in the
        // same way as after a last page.
        if (packs == null) {
            adapter.setLoadMoreEnabled(true);
            ViewUtil2.disallowPullFromEnd(recyclerView);
        } else {
            if (packs.size() < 10) {
                adapter.setLoadMoreEnabled(true);
                ViewUtil2.disallowPullFromEnd(recyclerView);
            }
            // The adapter's list is gifts itself (setData), so adding through the adapter is enough.
            adapter.addData(packs);
        }
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void stopRefresh() {
        // Ends the pull indicator, whether the pull was down or up.
        recyclerView.onRefreshComplete();
    }

    @Override
    public void initComponents() {
        // Only the event flag is fetched here; the gift list itself loads in onResume.
        presenter.loadHaveGiftEvent();
    }

    @Override
    public void bindListeners() {
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts from page 1 and replaces the list. Pull-up raises page before
                // asking for it, so the next pull asks for the page after that.
                page = 1;
                presenter.loadGifts(page, null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page++;
                presenter.loadMoreGifts(page, null);
            }
        });
    }

    protected MyGiftPackAdapter createAdapter() {
        // An anonymous subclass lets binding reach this fragment's hasEvent, presenter and share
        // dialog; it is given gifts as its backing list.
        MyGiftPackAdapter temp = new MyGiftPackAdapter(getActivity(), R.layout.item_my_gift_pack, gifts) {
            @Override
            public void onBindEmptyView(CommonViewHolder holder) {
                TextView textView= (TextView) holder.getView(R.id.btn_gift_pack_empty);
                // With an event, the button switches the home screen to its first tab and closes
                // this activity. If the home activity is not found, the click does nothing.
                if(hasEvent){
                    textView.setText("立即领取礼包");
                    textView.setEnabled(true);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           AppHomeActivity app=(AppHomeActivity)EkApp.getInstance().findActivity(AppHomeActivity.class);
                            if(app!=null){
                                app.showInvestTabAt(0);
                                getActivity().finish();
                            }
                        }
                    });
                }else{
                    textView.setText("暂无礼包活动");
                    textView.setEnabled(false);
                }
            }
            @Override
            public void convert(final CommonViewHolder holder, final MyGiftPackBean dataBean) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.setMargins(0, CommonUtil.dpToPx(5f), 0, 0);
                holder.itemView.setLayoutParams(params);
                // Under one day, the item shows a running clock; for a day or more it shows the
                // day count split into digits.
                int allDays = toDays(dataBean.downTime);
                boolean flag = allDays > 0;

                holder.setVisible(R.id.timer_gift_pack_count_down_time, !flag);
                holder.setVisible(R.id.ll_gift_pack_timer_day, flag);

                if (flag) {
                    // For example, 123 days gives a hundreds digit of 1 (shown because 123 > 100),
                    // a tens digit of 12 % 10 = 2 and a units digit of 3.
                    holder.setVisible(R.id.gift_pack_count_down_time_hundreds, allDays > 100);
                    holder.setText(R.id.gift_pack_count_down_time_hundreds, allDays / 100 + "");
                    holder.setText(R.id.gift_pack_count_down_time_decade, allDays / 10 % 10 + "");
                    holder.setText(R.id.gift_pack_count_down_time_unit, allDays % 10 + "");
                } else
                    ((GiftDownTimerView) holder.getView(R.id.timer_gift_pack_count_down_time)).setSecond(dataBean.downTime);


                holder.setText(R.id.tv_gift_pack_content, "礼包中包括:" + dataBean.description);
                holder.setText(R.id.tv_gift_pack_title, dataBean.title);
                holder.setText(R.id.tv_gift_pack_title_unclaimed_people, String.valueOf(dataBean.stayNumPeople));
                holder.setText(R.id.tv_gift_pack_title_total_people, "/" + dataBean.countNumPeople + "人");
                // The share label is only replaced when stayNumPeople is below countNumPeople;
                // otherwise the text from the layout stays.
                if (dataBean.stayNumPeople < dataBean.countNumPeople)
                    holder.setText(R.id.tv_gift_pack_share, "继\n续\n分\n享");

                holder.setOnClickListener(R.id.tv_gift_pack_share, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Picasso's get() blocks, so the icon is loaded inside the Rx chain
                        // composed with ioToMain and not in the click handler itself. A failed
                        // load falls back to the app icon.
                        Observable.just(dataBean.shareIcon)
                                .map(new Function<String, Bitmap>() {
                                    @Override
                                    public Bitmap apply(@NonNull String url) throws Exception {
                                        return Picasso.with(getContext()).load(dataBean.shareIcon)
                                                .error(R.drawable.icon_app)
                                                .get();
                                    }
                                })
                                .compose(RxUtils.<Bitmap>ioToMain())
                                .subscribe(new BaseObserver<Bitmap>() {
                                    @Override
                                    public void onNext(Bitmap bitmap) {
                                        String shareUrl = dataBean.shareUrl;
                                        try {
                                            // The URL is decoded as UTF-8; if decoding throws, the
                                            // raw URL is shared instead.
                                            shareUrl = URLDecoder.decode(dataBean.shareUrl, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        showShareDialog(dataBean.shareTitle, dataBean.shareContent, shareUrl, bitmap);
                                    }
                                });
                    }
                });
            }
        };

        // Runs when an item's countdown expires and reloads page 1 from the server to replace the
        // expired item.
        temp.setOnItemClickListener(new MyGiftPackAdapter.OnFinishListener() {
            @Override
            public void onFinish() {
                page = 1;
                presenter.loadGifts(page, null);
            }
        });

        // Tapping an item opens its detail dialog, but only when the item has gift info lines.
        temp.setOnItemClickListener(new CommonAdapter.OnItemClickListener<MyGiftPackBean>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, MyGiftPackBean item) {
                List<String> infos = item.giftInfo;
                if (infos == null || infos.isEmpty())
                    return;
                new GiftDetailDialog(getActivity(), R.layout.dialog_gift_detail, infos).show();
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, MyGiftPackBean item) {
                return false;
            }
        });
        // The header holds the empty-state button bound in onBindEmptyView, and the footer is the
        // load-more row.
        temp.setHeaderLayoutId(R.layout.item_my_gift_pack_empty);
        temp.setFooterLayoutId(R.layout.item_my_gift_pack_loadmore);
        return temp;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1, which also restarts the countdown that onStop
        // cancelled.
        page = 1;
        presenter.loadGifts(page, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the per-second ticks while the screen is not visible. cancelTimer clears the timer
        // so that the next setData creates a new one.
        if (adapter != null)
            adapter.cancelTimer();
    }

}
