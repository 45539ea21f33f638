/*
 * Shows the current user's friend-invite reward settlement: a red total amount and a list of
 * reward records, filtered by month and by settlement status. Two popup menus offer the filter
 * options; picking one stores it in timeFilter or statusFilter and calls refreshLabels, which
 * updates both header labels and starts a new background load. buildQuery turns the two chosen
 * options into a CouponRequest, and the result comes back as message 1 on handler, which
 * handleRewardResult unpacks into the shared records list behind the adapter. handler and adapter
 * are created in afterInitViews, so they must exist before the first refreshLabels call at the end
 * of initListeners.
 */
package com.lornera.jubao.ui.market.invite;

import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.beans.MarketMyRewardBean;
import com.lornera.jubao.beans.MarketMyRewardRecordBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.request.CouponRequest;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.RewardRecordAdapter;
import com.lornera.jubao.view.widget.NormalPopupWindow2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarketMyFriendRewardDetailActivity extends TitleBarActivity {
    private TextView dateText;
    private TextView statusText;
    private OptionItem timeFilter;
    private OptionItem statusFilter;
    private List<OptionItem> dateOptions;
    private List<OptionItem> statusOptions;
    private NormalPopupWindow2 dateWindow;
    private NormalPopupWindow2 statusWindow;
    private FrameLayout dateLayout;
    private FrameLayout statusLayout;
    private ListView recordList;
    private RewardRecordAdapter adapter;
    /**
     * Loads reward data through fetchMyReward on a background thread in loadRewards.
     */
    private MarketApi repository = ServiceFactory.getRepayService();
    /**
     * The same list object is handed to the adapter, so it is refilled in place and never
     * replaced.
     */
    private List<MarketMyRewardRecordBean> records = new ArrayList<MarketMyRewardRecordBean>();
    private TextView totalText;
    private ActivityHandler handler;

    /**
     * Runs on start and after every popup choice, so each filter change triggers one network load
     * with both filters applied.
     */
    private void refreshLabels() {
        dateText.setText(timeFilter.name);
        statusText.setText(statusFilter.name);
        updateFilterLabels();
        loadRewards(buildQuery());
    }

    /**
     * filterType decides which filter a click updates: the date layout id selects the month
     * filter, and any other value selects the status filter.
     */
    private View createPopupList(List<OptionItem> popupOption, final int filterType) {
        final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OptionItem option = (OptionItem) parent.getAdapter()
                        .getItem(position);
                if (filterType == R.id.flayout_market_myfriend_rewarddetail_date) {
                    timeFilter = option;
                    dateWindow.dismiss();
                } else {
                    statusFilter = option;
                    statusWindow.dismiss();
                }
                refreshLabels();
            }
        };

        // Each menu is half the screen wide; on a 1080-pixel screen the width is 540.
        int screenWidth = CommonUtil.getScreenWidth();
        FrameLayout.LayoutParams matchView = new FrameLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        View listEmpty = ViewUtil2.createAppMenuView(this, matchView, popupOption,
                itemClickListener);
        return listEmpty;
    }

    /**
     * msg.obj is expected to hold the LoadResult posted by the AsyncTaskRunner that loadRewards
     * starts.
     */
    private void handleRewardResult(Message msg) {
        LoadResult<MarketMyRewardBean> result = (LoadResult<MarketMyRewardBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            MarketMyRewardBean data = result.data;
            if (data != null) {
                // The amount is wrapped in a red font tag and rendered through Html.fromHtml, with
                // the currency unit left in the default colour.
                String html = String.format("<font color=\"red\">%s</font>元", CommonUtil.formatAmount(data.totalReward));
                totalText.setText(Html.fromHtml(html));
                // A null list leaves the previous records on screen; a non-null list replaces
                // them, and notifyDataSetChanged redraws the ListView from the shared list.
                if (data.list != null) {
                    records.clear();
                    records.addAll(data.list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    private void loadRewards(CouponRequest request) {
        DataLoader<MarketMyRewardBean, CouponRequest> dataLoader = new DataLoader<MarketMyRewardBean, CouponRequest>() {

            @Override
            public LoadResult<MarketMyRewardBean> load(CouponRequest param) {
                return repository.fetchMyReward(param);
            }
        };
        // The 1 is the message code that handler matches in its switch to route the result to
        // handleRewardResult.
        new AsyncTaskRunner<MarketMyRewardBean, CouponRequest>(handler, request).execute(dataLoader, 1);
    }

    private void initPopups() {
        View mDatePopupView1 = createPopupList(dateOptions,
                R.id.flayout_market_myfriend_rewarddetail_date);
        dateWindow = new NormalPopupWindow2(
                mDatePopupView1);
        dateWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dismissing the menu, whether by a selection or by a tap outside, switches the arrow back
        // to the down icon that showDatePopup replaced.
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtil2.setDrawableAt(dateText, R.drawable.icon_app_triangle_down, 2);
            }
        });

        View mDatePopupView2 = createPopupList(statusOptions,
                R.id.flayout_market_myfriend_rewarddetail_status);
        statusWindow = new NormalPopupWindow2(
                mDatePopupView2);
        statusWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        statusWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtil2.setDrawableAt(statusText, R.drawable.icon_app_triangle_down, 2);

            }
        });
    }

    private void showDatePopup() {
        ViewUtil2.setDrawableAt(dateText, R.drawable.icon_app_triangle_up, 2);
        // The menu opens directly under the date header, offset 1dp downward.
        dateWindow.showAsDropDown(dateLayout, 0, CommonUtil.dpToPx(1.0F));
    }

    private void showStatusPopup() {
        ViewUtil2.setDrawableAt(statusText, R.drawable.icon_app_triangle_up, 2);
        statusWindow.showAsDropDown(statusLayout, 0, CommonUtil.dpToPx(1.0F));
    }

    /**
     * The starting options carry the placeholder labels "时间" and "状态", so the headers show those
     * until the user picks something.
     */
    private void initFilterOptions() {
        timeFilter = new OptionItem("时间", "");
        statusFilter = new OptionItem("状态", "");

        dateOptions = new ArrayList<OptionItem>();
        statusOptions = new ArrayList<OptionItem>();

        dateOptions.add(new OptionItem("全部", ""));

        statusOptions.add(new OptionItem("全部", ""));
        // Status values "0" and "1" are sent to the server as integers by buildQuery.
        statusOptions.add(new OptionItem("未结算", "0"));
        statusOptions.add(new OptionItem("已结算", "1"));

        // the current month and the eleven months before it
        for (int i = 0; i < 12; i++) {
            OptionItem option = new OptionItem();
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.add(Calendar.MONTH, 0 - i);
            Date date = calendar.getTime();
            option.name = CommonUtil.formatDate(date, "yyyy年MM月");
            option.value = CommonUtil.formatDate(date, "yyyy-MM-dd");
            // Inserting at i + 1 keeps "全部" at index 0 and puts the months after it, newest first.
            // i = 0 gives the current month, and i = 11 gives the month eleven back.
            dateOptions.add(i + 1, option);
        }
    }

    private CouponRequest buildQuery() {
        CouponRequest request = new CouponRequest();
        request.user = getAppUser().toSummary();
        // The month option's full date string is parsed back here; only its year and month are
        // used.
        Date date = CommonUtil.parseDate(timeFilter.value.toString(), "yyyy-MM-dd");
        if (date != null) {
            // Date.getYear counts years from 1900 and getMonth is zero-based, so a month index of
            // 2 is sent as 3. The year goes into couponType and the month into status.
            request.couponType = date.getYear() + 1900;
            request.status = date.getMonth() + 1;
        }

        // "全部" and the placeholder carry an empty value and are skipped; "0" or "1" is parsed into
        // page, with -1 if parsing fails.
        if (!CommonUtil.isEmpty(statusFilter.value.toString())) {
            request.page = CommonUtil.parseIntOrDefault(statusFilter.value.toString(), -1);
        }

        return request;
    }

    @Override
    public void initViews() {
        // The layout must be set before super.initViews and the findViewById calls below, or the
        // lookups find no views.
        setContentView(R.layout.activity_market_myfriend_rewarddetail);
        super.initViews();
        setTitleText("奖励结算");
        setRightVisible(false);
        dateLayout = (FrameLayout) findViewById(R.id.flayout_market_myfriend_rewarddetail_date);
        statusLayout = (FrameLayout) findViewById(R.id.flayout_market_myfriend_rewarddetail_status);
        dateText = (TextView) findViewById(R.id.tv_market_myfriend_rewarddetail_date);
        statusText = (TextView) findViewById(R.id.tv_market_myfriend_rewarddetail_status);

        recordList = (ListView) findViewById(R.id.listview_market_myfriend_reward_record);
        totalText = (TextView) findViewById(R.id.tv_market_myfriend_reward_total);
        // The options must be built before initPopups, because the popup menus are created from
        // these lists.
        initFilterOptions();
        initPopups();
    }

    @Override
    public void afterInitViews() {

        adapter = new RewardRecordAdapter(this, R.layout.item_market_myfriend_reward_list, records);
        recordList.setAdapter(adapter);
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // The loading indicator is hidden for every message, including codes other than 1.
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handleRewardResult(msg);
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePopup();
            }
        });

        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusPopup();
            }
        });

        // Shows the placeholder labels and fires the first load with no filters chosen.
        refreshLabels();
    }

    /**
     * The filter labels are set by refreshLabels just before this call; nothing more to update.
     */
    private void updateFilterLabels() {
    }
}
