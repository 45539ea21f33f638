/*
 * Shows the user's expired gift packs in a pull-to-refresh list and receives the results of
 * MyGiftPackPresenter through MyGiftPackView. onCreateView inflates the layout and builds the
 * adapter. initComponents asks the presenter for the gift-event flag. bindListeners loads page 1
 * and wires pull-down to reload page 1 and pull-up to fetch the next page. showGiftPacks replaces
 * the shared gifts list and appendGiftPacks extends it, and both hand that same list to the
 * adapter. adapter, recyclerView and rootLayout are assigned only in inflateView, so the presenter
 * callbacks depend on the view having been created first.
 */
package com.lornera.jubao.ui.market.gifts;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.ui.market.gifts.beans.HaveGiftEventBean;
import com.lornera.jubao.ui.market.gifts.beans.MyGiftPackBean;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;
import com.lornera.jubao.view.widget.downtimer.GiftDownTimerView;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包已过期Fragment.
 */
public class MyGiftHistoryFrag extends AppBaseFrag implements MyGiftPackView {
    /**
     * Join point for onCreateView. It is built once by createJoinPoints in the static initializer
     * and passed to Factory.makeJP on every onCreateView call.
     */
    private static JoinPoint.StaticPart executionPoint = null;

    private LinearLayout rootLayout;
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Created during field initialization with this fragment as its view, so it exists before any
     * lifecycle callback runs.
     */
    private MyGiftPackPresenter presenter = new MyGiftPackPresenter(this);
    private CommonAdapter<MyGiftPackBean> adapter;

    /**
     * The adapter is constructed with this list, and every setData call passes it again, so
     * clearing or adding to it changes what the adapter shows.
     */
    public ArrayList<MyGiftPackBean> gifts = new ArrayList<MyGiftPackBean>();
    /**
     * Page number of the latest request. Load and pull-down reset it to 1, and each pull-up raises
     * it first, so the third pull-up after a refresh requests page 4.
     */
    private int pageIndex = 1;
    private Boolean hasEvent = false;

    @Override
    public void showHaveGiftEvent(HaveGiftEventBean data) {
        // Only a haveEvent of 1 sets the flag; any other value clears it.
        if (data.haveEvent == 1) {
            hasEvent = true;
        } else {
            hasEvent = false;
        }
        // The adapter is reset only when no gifts are loaded, which rebinds the empty-state
        // header.
        if(gifts.isEmpty()) {
            adapter.setData(gifts);
        }
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showGiftPacks(List<MyGiftPackBean> data) {
        // For null or empty data, gifts is left untouched. Only the background switches to the
        // empty colour and pulling from the end is blocked; the setData below still shows whatever
        // gifts already holds.
        if (data == null || data.size() == 0) {
            rootLayout.setBackgroundColor(ActivityCompat.getColor(getActivity(),
                    R.color.gift_empty_background_light));
            ViewUtil2.disallowPullFromEnd(recyclerView);
        } else {
            gifts.clear();
            gifts.addAll(data);
            rootLayout.setBackgroundColor(ActivityCompat.getColor(getActivity(),
                    R.color.primary_bg_gray_slight));

            // A page of 10 items is the threshold. For example, 7 items block pull-up because no
            // further page is expected, while 10 items allow pull-up so onPullUpToRefresh can
            // request the next page.
            if (data.size() < 10) {
                adapter.setLoadMoreEnabled(true);
                ViewUtil2.disallowPullFromEnd(recyclerView);
            } else {
                adapter.setLoadMoreEnabled(false);
                ViewUtil2.allowPullFromEnd(recyclerView);
            }
        }
        adapter.setData(gifts);
    }

    @Override
    public void appendGiftPacks(List<MyGiftPackBean> data) {
        // A null load-more result blocks pull from the end and leaves the list as it was.
        if (data == null) {
            adapter.setLoadMoreEnabled(true);
            ViewUtil2.disallowPullFromEnd(recyclerView);
        } else {
            // This uses the same 10-item threshold as showGiftPacks. A full page leaves the
            // current pull mode unchanged.
            if (data.size() < 10) {
                adapter.setLoadMoreEnabled(true);
                ViewUtil2.disallowPullFromEnd(recyclerView);
            }
            gifts.addAll(data);
            adapter.setData(gifts);
        }
    }

    /**
     * Binds each pack to item_my_gift_pack with fixed expired styling, and uses the empty layout
     * as header and the load-more layout as footer. Only inflateView calls it.
     */
    protected CommonAdapter<MyGiftPackBean> createAdapter() {
        CommonAdapter<MyGiftPackBean> ad = new CommonAdapter<MyGiftPackBean>(
                getActivity(), R.layout.item_my_gift_pack, gifts) {
            @Override
            public void convert(CommonViewHolder holder, MyGiftPackBean item) {
                // Adds a 5dp top margin to every row. The cast requires the row to be a direct
                // child of the RecyclerView.
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView
                        .getLayoutParams();
                param.setMargins(0, CommonUtil.dpToPx(5.0F), 0, 0);
                holder.itemView.setLayoutParams(param);

                holder.setBackgroundRes(R.id.root_my_gift_item, R.drawable.my_gift_history_item_background);
                holder.setVisible(R.id.timer_gift_pack_count_down_time, true);
                holder.setVisible(R.id.ll_gift_pack_timer_day, false);

                GiftDownTimerView timerView = holder
                        .getView(R.id.timer_gift_pack_count_down_time);
                // Expired packs show a timer fixed at zero seconds in the heavy grey colour, with
                // the day section hidden above.
                timerView.setSecond(0);
                timerView.setBackgroundColor(ActivityCompat.getColor(MyGiftHistoryFrag.this.getContext(), R.color.primary_bg_gray_heavy));
                holder.setText(R.id.tv_gift_pack_content, "礼包中包括:" + item.description);
                holder.setText(R.id.tv_gift_pack_title, item.title);
                holder.setText(R.id.tv_gift_pack_title_unclaimed_people, String.valueOf(item.stayNumPeople));
                holder.setText(R.id.tv_gift_pack_title_total_people, "/" + String.valueOf(item.countNumPeople) + "人");
                holder.setText(R.id.tv_gift_pack_share, "已\n过\n期");
                holder.setTextColor(R.id.tv_gift_pack_share, ActivityCompat.getColor(MyGiftHistoryFrag.this.getContext(), R.color.primary_bg_gray_heavy));
            }

            @Override
            public void onBindEmptyView(CommonViewHolder holder) {
                // The empty header hides the button and the newbee section and shows the
                // no-expired-packs message.
                TextView tv = holder.getView(R.id.btn_gift_pack_empty);
                tv.setVisibility(View.GONE);

                tv = holder.getView(R.id.tv_gift_pack_warn);
                tv.setText("暂无过期的礼包");

                LinearLayout ll = holder.getView(R.id.ll_gift_pack_newbee);
                ll.setVisibility(View.GONE);
            }
        };
        ad.setHeaderLayoutId(R.layout.item_my_gift_pack_empty);
        ad.setFooterLayoutId(R.layout.item_my_gift_pack_loadmore);
        return ad;
    }

    @Override
    public void stopRefresh() {
        // Ends the pull indicator after a load, whichever direction started it.
        recyclerView.onRefreshComplete();
    }

    @Override
    public void initComponents() {
        presenter.loadHaveGiftEvent();
    }

    @Override
    public void bindListeners() {
        // The first load runs when listeners are bound and always starts from page 1.
        pageIndex = 1;
        presenter.loadGifts(pageIndex, "1");

        recyclerView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
                        pageIndex = 1;
                        presenter.loadGifts(pageIndex, "1");
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
                        // The index is raised before the request is sent. For example, page 1
                        // becomes a request for page 2.
                        pageIndex += 1;
                        presenter.loadMoreGifts(pageIndex, "1");
                    }
                });
    }

    static {
        // Runs once when the class loads, so executionPoint is ready before any onCreateView call.
        createJoinPoints();
    }

    private static void createJoinPoints() {
        Factory jpf = new Factory("MyGiftHistoryFrag.java", MyGiftHistoryFrag.class);
        // The signature describes the public onCreateView, with its three parameter types and
        // names, returning View.
        executionPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onCreateView", "com.lornera.jubao.ui.market.gifts.MyGiftHistoryFrag", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 47);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Creation goes through FragmentAspectj with a HistoryCreateViewInvoker holding the
            // fragment, the three arguments and the join point. Any Throwable from that chain is
            // rethrown unchanged through sneakyThrow.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new HistoryCreateViewInvoker(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(executionPoint, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw MyGiftHistoryFrag.<RuntimeException>sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, even a checked one,
        // propagates as it is.
        throw (T) thrown;
    }

    /**
     * Does the real view setup for the fragment passed as this_. It assigns rootLayout,
     * recyclerView and adapter, which all the presenter callbacks use.
     */
    static final View inflateView(MyGiftHistoryFrag this_, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View root = inflater.inflate(R.layout.activity_my_gift_pack_history, container, false);
        this_.rootLayout = (LinearLayout) root.findViewById(R.id.root_root);
        this_.recyclerView = (PullToRefreshRecyclerView) root
                .findViewById(R.id.recycler_my_gift_pack_history);
        // Both pull directions start enabled; showGiftPacks and appendGiftPacks later narrow pull
        // from the end.
        this_.recyclerView.setMode(PullToRefreshBase.Mode.BOTH);

        this_.recyclerView.getRefreshableView()
                .setLayoutManager(new LinearLayoutManager(this_.getContext()));
        this_.recyclerView.getRefreshableView()
                .addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                            RecyclerView.State state) {
                        // Puts 10dp above every child, including the header and footer, on top of
                        // the 5dp margin set in convert.
                        outRect.top = CommonUtil.dpToPx(10.0F);
                    }
                });
        this_.adapter = this_.createAdapter();
        this_.recyclerView.getRefreshableView()
                .setAdapter(this_.adapter);
        return root;
    }
}
