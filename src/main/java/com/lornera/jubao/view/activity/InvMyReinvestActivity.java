/*
 * Shows the current app user's reinvestment orders in a pull-to-refresh list. A drop-down in the
 * title filters the list, and each order can be cancelled. Every load goes through
 * AsyncTaskRunner, which posts its LoadResult to the shared ActivityHandler under a code: 1 for a
 * refresh, 2 for a pull-up and 3 for a cancel; the handler then routes the result by that code.
 * The handler, service and adapter are built in afterInitViews, so they must exist before
 * onResume, a filter change, a pull or a cancel starts a load. filterIndex and pageNum are the
 * state that these paths share.
 */
package com.lornera.jubao.view.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import android.support.v4.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evtelin.analytics.AnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyReinvestListBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.investment.stable.order.detail.InvMyInvestDetailActivity;
import com.lornera.jubao.ui.investment.stable.order.index.StableOrderActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.adapter.ReinvestListAdapter;
import com.lornera.jubao.view.widget.ConfirmDialog;
import com.lornera.jubao.view.widget.NormalPopupWindow2;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;
import com.lornera.jubao.view.widget.notice.NoticeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path, so other screens can open it by route instead of by class.
 */
@Route(path="/account/myreinvest")
public class InvMyReinvestActivity extends NoActionBarActivity {
    /**
     * Shown by the list in place of rows when the adapter is empty; it is inflated with the
     * application context in afterInitViews.
     */
    private View emptyView;

    private InvestApi productService;
    private ReinvestListAdapter adapter;
    private ActivityHandler handler;
    /**
     * Starts at 0, rises by one after each successful refresh load and is set back to 1 on
     * pull-down. It is handed to the runner as its parameter, though the list loader sends only
     * the user summary and the filter type.
     */
    private int pageNum;
    private PullToRefreshListView listView;

    /**
     * Position of the chosen filter in the popup, 0 to 7. Its TextView sits at child filterIndex *
     * 2 of dialogLayout, and mapFilterIndex turns the position into the type sent to the server.
     */
    protected int filterIndex;
    private NormalPopupWindow2 filterDialog;
    private LinearLayout dialogLayout;

    private LinearLayout llLayoutNotice;
    private LinearLayout llToggleContainer;

    private ToggleButton titleToggle;
    private TextView toogleTextView;
    private ImageView imgIsOpen;
    private ImageButton ivBack;

    /**
     * Replaced by a new dialog on every cancel request; handleCancelResult dismisses whichever
     * dialog is held here when a cancel succeeds.
     */
    private ConfirmDialog cancelDialog;
    private NoticeSectionHolder notice;

    /**
     * Builds the filter popup once, with child 0 selected to match filterIndex's default of 0.
     * Dismissing the popup by any means unchecks the title toggle, and a tap on the layout's own
     * background dismisses it.
     */
    private void initFilerDialog() {
        dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_myreinvest_trans_ppw_layout, null);
        dialogLayout.getChildAt(0).setSelected(true);
        filterDialog = new NormalPopupWindow2(dialogLayout);

        filterDialog.setOutsideTouchable(true);
        filterDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                titleToggle.setChecked(false);
            }
        });
        dialogLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
    }

    /**
     * Tags each option with its position and binds its click handler again on every show, then
     * anchors the popup under the title text. The layout must hold at least 15 children, with a
     * TextView at each even index from 0 to 14.
     */
    private void showFilterPopup() {
        for (int i = 0; i <= 7 ; i++) {
            TextView child = (TextView) dialogLayout.getChildAt(i * 2);
            child.setTag(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.onEvent(InvMyReinvestActivity.this, "AccountContinueInvestFiltrateButton");
                    filterDialog.dismiss();
                    // The tag was set to the boxed position above, so parsing it back gives the
                    // chosen index; for example, the fourth option yields 3.
                    int tag = Integer.parseInt(String.valueOf(v.getTag()));
                    // Picking the filter already in use only closes the popup and does not reload.
                    if (tag == filterIndex) {
                        return;
                    } else {
                        // Moves the selected state from the old option to the new one, shows the
                        // new label in the title, then reloads with a cleared list.
                        dialogLayout.getChildAt(filterIndex * 2).setSelected(false);
                        filterIndex = tag;
                        dialogLayout.getChildAt(filterIndex * 2).setSelected(true);
                        String text = ((TextView) dialogLayout.getChildAt(filterIndex * 2)).getText().toString();
                        toogleTextView.setText(text);
                        loadReinvestList(mapFilterIndex(filterIndex), true);
                    }

                }

            });
        }

        filterDialog.showAsDropDown(toogleTextView);
    }

    // Filter positions 6 and 7 map to swapped filter types
    private int mapFilterIndex(int filterIndex) {
        // Example: positions 0 to 5 pass through unchanged, position 6 is sent as type 7 and
        // position 7 as type 6.
        if (filterIndex == 6) {
            filterIndex = 7;
        } else if (filterIndex == 7) {
            filterIndex = 6;
        }
        return filterIndex;
    }

    /**
     * Shows the loading state and fetches the list off the UI thread. isRefresh picks message code
     * 1, which clears and refills the adapter, or code 2, which the handler answers by only ending
     * the refresh indicator.
     */
    private void loadReinvestList(final int filterType,final boolean isRefresh) {
        showLoading();

        new AsyncTaskRunner<InvMyReinvestListBean,Integer>(handler,pageNum).execute(new DataLoader<InvMyReinvestListBean, Integer>() {
            @Override
            public LoadResult<InvMyReinvestListBean> load(Integer param) {
                return productService.fetchReinvestList(getAppUser().toSummary(),filterType);
            }
        }, isRefresh ? 1 : 2);
    }

    /**
     * Sends the cancel for orderId off the UI thread. The runner passes orderId to the loader as
     * its param, and the result comes back as message 3.
     */
    private void cancelReinvest(final String orderId) {
        showLoading();

        new AsyncTaskRunner<String,String>(handler,orderId).execute(new DataLoader<String, String>() {
            @Override
            public LoadResult<String> load(String param) {
                return productService.cancelReinvest(getAppUser(),param);
            }
        }, 3);
    }
    /**
     * Runs from the handler after a successful code-1 load; with override set, the adapter is
     * cleared first so new rows replace the old ones instead of appending. A notice appears only
     * when data.num is above 0; for example, num 2 shows a banner saying two investments can be
     * set to reinvest. pageNum then goes up by one, so a load made at 0 leaves it at 1.
     */
    protected void onListLoaded(InvMyReinvestListBean data,boolean override) {
        if(override) {
            adapter.clear();
        }

        if(data != null && data.num > 0) {
            String content = "您有" + data.num + "笔投资可以设置续投，续投成功后有额外收益哦。";
            showNotice(content);
        }

        if(data != null && data.list != null) {
            adapter.addAll(data.list);
        }

        // Ends the pull indicator even when data or its list is null.
        listView.onRefreshComplete();
        pageNum++;
    }

    /**
     * Styles the notice bar: the container's background color, the text color, a text size of 12,
     * and a visible right-hand link that opens the stable order screen. It is called from
     * afterInitViews, after initViews has bound the holder.
     */
    public void setupNotice(final Context context) {
        notice.withContainer(new NoticeSectionHolder.ViewConsumer<LinearLayout>() {
            @Override
            public void accept(LinearLayout object) {
                object.setBackgroundColor(ContextCompat.getColor(context,R.color.primary_orange_thicker));
            }
        });
        notice.setTextColor(ContextCompat.getColor(context,R.color.primary_txt_gray_thick));
        notice.setTextSize(12);
        notice.withRightText(new NoticeSectionHolder.ViewConsumer<TextView>() {
            @Override
            public void accept(TextView text) {
                text.setVisibility(View.VISIBLE);
                text.setText("去设置 > ");
                text.setTextColor(ContextCompat.getColor(InvMyReinvestActivity.this,R.color.primary_txt_red_heavy));
                // Rebuilds the link's params as LinearLayout params sized to wrap_content on both
                // axes.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(text.getLayoutParams());
                LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(layoutParams);
                linearParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                linearParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                text.setLayoutParams(linearParam);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EkIntent intent = new EkIntent(InvMyReinvestActivity.this, StableOrderActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the holder is unbound or content is empty. Otherwise it binds a one-item
     * notice list and makes a tap on it open the stable order screen, as the right-hand link does.
     */
    public void showNotice(String content) {
        if(notice != null && !CommonUtil.isEmpty(content)) {

            List<NoticeItem> list = new ArrayList<>();
            NoticeItem item = new NoticeItem();
            item.content = content;
            list.add(item);
            notice.bindNotices(this,list);

            notice.setItemClickListener(new NoticeView.ItemClickListener() {
                @Override
                public void onItemClick(int pos, TextView text) {
                    EkIntent intent = new EkIntent(InvMyReinvestActivity.this, StableOrderActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Reloads with the current filter and a cleared list on every resume. The load uses handler
     * and productService, which afterInitViews must already have set.
     */
    @Override
    protected void onResume() {
        loadReinvestList(mapFilterIndex(filterIndex),true);
        
        super.onResume();
    }

    /**
     * Binds the list and the title bar's toggle, hint text, arrow, back button and toggle area,
     * then wraps the notice container in the holder that setupNotice and showNotice use.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_my_reinvest);
        listView = (PullToRefreshListView) findViewById(R.id.inv_myreinvest_listview);
        titleToggle = (ToggleButton)findViewById(R.id.common_title_toggleBtn_title);
        toogleTextView = (TextView) findViewById(R.id.common_title_toogle_tip);
        imgIsOpen = (ImageView) findViewById(R.id.common_title_iv_isOpen);
        ivBack = (ImageButton) findViewById(R.id.common_title_btn_back);
        llToggleContainer = (LinearLayout)findViewById(R.id.common_title_ll_toggle_container);

        llLayoutNotice = (LinearLayout) findViewById(R.id.llayout_app_notice);
        notice = NoticeSectionHolder.bind(llLayoutNotice);

        setSwipeBackEnabled(true);
    }
    /**
     * Called only from the handler's success path for code 3. It confirms with a toast and closes
     * the dialog held in cancelDialog.
     */
    private void handleCancelResult(Message msg) {
        LoadResult response = (LoadResult) msg.obj;
        if (!response.success) {
            Toast.makeText(this, "取消续投失败！" + response.errorMessage, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(this, "恭喜您，取消续投成功！", Toast.LENGTH_SHORT).show();
            cancelDialog.dismiss();
            // After a cancel the list reloads with the filter shown in the title.
            loadReinvestList(mapFilterIndex(filterIndex),true);
        }
    }

    @Override
    public void afterInitViews() {
        titleToggle.setVisibility(View.VISIBLE);
        // The same label in both states keeps the title text fixed, while the toggle only tracks
        // whether the popup is open.
        titleToggle.setTextOn("我的续投");
        titleToggle.setTextOff("我的续投");

        toogleTextView.setVisibility(View.VISIBLE);
        imgIsOpen.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        // BOTH turns on the pull-down (refresh) and pull-up (load more) gestures.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        emptyView = View.inflate(getApplicationContext(),R.layout.view_myreinvest_empty,null);

        productService = ServiceFactory.getProductService();

        // Each cancel tap on a row builds a fresh confirm dialog. Its OK button sends the cancel
        // for that row's orderId, and its other button only closes the dialog.
        adapter = new ReinvestListAdapter(this, new ReinvestListAdapter.OrderCancelListener(){

            private void showConfirmDialog(final String orderId) {
                cancelDialog = new ConfirmDialog(InvMyReinvestActivity.this, "确定取消本次续投吗？", "取消续投，投资本息将在产品到期后转至您的账户余额。",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelReinvest(orderId);
                            }
                        });
            }

            @Override
            public void onCancel(final String orderId) {
                showConfirmDialog(orderId);
                cancelDialog.show();
                // The button labels are applied after show().
                cancelDialog.setOkText("取消续投");
                cancelDialog.setCancelText("暂不取消");
            }

        });
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        initFilerDialog();

        // Every reply first hides the loading state and ends the pull indicator, so both clear on
        // failure too. A null result does nothing more, and a failed one, for any code, only shows
        // its error as a toast. A successful one is routed by msg.what.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                listView.onRefreshComplete();

                LoadResult<?> result = (LoadResult<?>) msg.obj;
                if(result != null) {
                    if(!result.success) {
                        showToast(result.errorMessage);
                    }  else {
                        switch (msg.what) {
                            case 1:
                                onListLoaded((InvMyReinvestListBean)result.data, true);
                                break;
                            // Data from a pull-up load is not added to the list; this branch only
                            // ends the indicator.
                            case 2:
                                listView.onRefreshComplete();
                                break;
                            case 3:
                                handleCancelResult(msg);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };

        super.afterInitViews();
        setupNotice(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Back closes an open filter popup first, and only finishes the screen when no popup is
        // showing.
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                } else {
                    finish();
                }
            }
        });
        // Swaps the arrow icon to match the state and opens the popup when checked; unchecking
        // comes from the popup's dismiss listener.
        titleToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isOpen) {
                imgIsOpen.setImageDrawable(isOpen ? ContextCompat.getDrawable(InvMyReinvestActivity.this,
                        R.drawable.icon_invest_fund_triangle_on) : ContextCompat.getDrawable(InvMyReinvestActivity.this,
                        R.drawable.icon_invest_fund_triangle_off));
                if (isOpen) {
                    showFilterPopup();
                }
            }
        });

        // Makes the whole title area act as the toggle by flipping its checked state.
        llToggleContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                titleToggle.setChecked(!titleToggle.isChecked());
                imgIsOpen.setImageDrawable(titleToggle.isChecked() ? ContextCompat.getDrawable(InvMyReinvestActivity.this,
                        R.drawable.icon_invest_fund_triangle_on) : ContextCompat.getDrawable(InvMyReinvestActivity.this,
                        R.drawable.icon_invest_fund_triangle_off));
                if (titleToggle.isChecked()) {
                    showFilterPopup();
                }
            }
        });
        // Pull-down resets pageNum to 1 and reloads with a cleared list; pull-up requests code 2
        // with the same filter.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                loadReinvestList(mapFilterIndex(filterIndex),true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadReinvestList(mapFilterIndex(filterIndex),false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the clicked list's own adapter, then opens the order
                // detail screen with the row's orderId under the extra key
                // INTENT_KEY_PARAM_COMMEN.
                InvMyReinvestListBean.ReinvestListItem item = (InvMyReinvestListBean.ReinvestListItem)parent.getAdapter().getItem(position);
                startActivity(new EkIntent(InvMyReinvestActivity.this, InvMyInvestDetailActivity.class).putExtra("INTENT_KEY_PARAM_COMMEN", item.orderId));
            }
        });
    }

}
