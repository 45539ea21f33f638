/*
 * Shows the lucky coupon page: a header with the coupon amount, an advertisement image and an
 * invest link, above a pull-to-refresh list of coupon records. The factory calls initViews first,
 * which inflates the layout and ties the adapter to the presenter's record list. Then load shows a
 * spinner and asks the presenter for the first record page and the profile. The presenter reports
 * back through the LuckyView methods here, so the views must exist before any result arrives.
 * Pull-down reloads page one and the profile, and pull-up asks for the page after the presenter's
 * current index.
 */
package com.lornera.jubao.ui.market.coupon.lucky;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.analytics.event.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.MarketLuckyBean;
import com.lornera.jubao.beans.MarketLuckyRecordBean;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.sensor.SensorTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyFragment extends CouponPage implements LuckyView {

    private PullToRefreshListView listView;
    private TextView investText;
    private TextView moneyText;
    private ImageView advImage;
    private LuckyRecordAdapter adapter;
    private List<MarketLuckyRecordBean> records;

    private LuckyRecordPresenter presenter;
    View rootView;

    /**
     * The presenter is built here, before initViews, because setupList takes its record list. Its
     * handler casts the context to an Activity, so the context must be one.
     */
    public LuckyFragment(Context context, int type) {
        super(context, type);
        hostContext = context;
        presenter = new LuckyRecordPresenter(this);
    }

    private Context hostContext;
    @Override
    public void showLucky(MarketLuckyBean bean) {
        if (bean.amount != null) {
            moneyText.setText(CommonUtil.formatAmount(bean.amount));
        }

        final String url = bean.url;

        advImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EkBaseActivity) getContext()).openWebPage("", url);
            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AmountOfVoucher",bean.amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorTracker.trackEventWithProps("ViewVoucher", hostContext,jsonObject);

    }

    @Override
    public void notifyRecordsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        MarketLuckyRecordBean empty = new MarketLuckyRecordBean();
        empty.isEmpty = true;
        adapter.clear();
        adapter.add(empty);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    public boolean needsLoad() {
        return !presenter.isReady();
    }

    @Override
    public void load() {
        // pageIndex is 0 on a fresh presenter. Any page at or below 1 is fetched as a first page,
        // which sets the index to 1 on success.
        showLoading();
        presenter.loadPage(presenter.pageIndex);
        presenter.loadLucky();
    }

    @Override
    public View createView() {
        // Returns null if initViews has not run yet.
        return rootView;
    }

    public void initViews() {
        rootView = LayoutInflater.from(hostContext).inflate(R.layout.frag_market_lucky, null, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview_market_lucky);
        View header = LayoutInflater.from(hostContext).inflate(R.layout.view_market_lucky_header,
                null, false);
        investText = (TextView) header.findViewById(R.id.tv_market_lucky_invest);
        moneyText = (TextView) header.findViewById(R.id.tv_market_lucky_money);
        advImage = (ImageView) header.findViewById(R.id.img_market_lucky_adv);
        ListView list = listView.getRefreshableView();
        // The header is added as not selectable, so tapping it does not fire a list item click.
        list.addHeaderView(header, null, false);
        // BOTH enables the pull-down and pull-up callbacks set in setupList.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        setupList();
    }

    public void setupList() {
        records = presenter.getRecords();
        adapter = new LuckyRecordAdapter(getContext(), R.layout.item_market_lucky_list, records);
        listView.setAdapter(adapter);

        // Sends the user to the home screen's invest tab and closes this screen, so getContext
        // must be an Activity.
        investText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEvent(getContext(), "AccountPrivilegeRedpacketUseButton");

                EkIntent intent = new EkIntent(getContext(), AppHomeActivity.class);
                intent.putExtra("INTENT_HOME_PAGE_NAV",
                        "INTENT_HOME_PAGE_NAV_INVEST");
                hostContext.startActivity(intent);
                ((Activity) getContext()).finish();
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 is treated by the presenter as a first page that replaces the records.
                // The profile is refreshed as well.
                presenter.loadPage(1);
                presenter.loadLucky();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after two loaded pages pageIndex is 2, so page 3 is requested.
                // pageIndex only moves to 3 if that page comes back non-empty.
                int index = presenter.pageIndex + 1;
                presenter.loadPage(index);
            }
        });
    }
}
