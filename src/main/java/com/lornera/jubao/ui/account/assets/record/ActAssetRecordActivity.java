/*
 * Shows a three-tab list of account records that can switch between two record modes and, in the
 * first mode, be narrowed by a category filter in a right-side drawer. afterInitViews builds the
 * presenter, the pager of three RecordFragment pages and the filter grid, then asks the presenter
 * for filter categories, which come back through showScreenTypes into screenItems. Filter edits
 * are staged in allSelected and checkedStatusMap while the drawer is open and copied into each
 * item's status only on confirm. loadRecords reads those statuses to build the id list sent to the
 * presenter. Results return through showRecords, showMoreRecords and showLoadError, which map the
 * presenter's type code back to a pager position.
 */
package com.lornera.jubao.ui.account.assets.record;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.ActAssetrecordTypeScreenBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.view.activity.NoActionBarActivity;
import com.lornera.jubao.view.adapter.FragmentListPagerAdapter;
import com.lornera.jubao.view.widget.dialog.CustomPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资金记录和充值提现记录页面
 *
 * @see RecordFragment 资产记录的Fragment
 */
@Route(path = "/account/record")
public class ActAssetRecordActivity extends NoActionBarActivity implements AssetRecordView {

    ViewPager viewPager;
    TabLayout tabLayout;
    int assetType = 1; //1 --资金记录 2--充值提现记录
    private ImageButton backButton;
    /**
     * Adapter for the filter grid; beans whose t is null are section headers, the rest are
     * selectable categories whose status holds the committed filter.
     */
    public BaseSectionQuickAdapter<ActAssetrecordTypeScreenBean, BaseViewHolder> adapter;

    LinearLayout screenLayout;
    private DrawerLayout drawerLayout;
    private TextView confirmView;
    private CheckedTextView allCheckView;
    private AssetRecordPresenter presenter;
    private ArrayList<RecordFragment> fragments;
    private FragmentListPagerAdapter pagerAdapter;

    TextView titleView;
    private ImageView titleArrow;
    private RecyclerView screenRecycler;
    /**
     * Committed filter list: each item's status is what loadRecords sends. showScreenTypes refills
     * it and every drawer opening redraws from it.
     */
    private ArrayList<ActAssetrecordTypeScreenBean> screenItems = new ArrayList<>();

    //记录筛选状态
    public boolean allSelected;
    /**
     * Staged choices keyed by category id, made while the drawer is open. Opening the drawer or
     * picking "all" clears it, and only confirm writes its values into the items.
     */
    public final HashMap<String, Boolean> checkedStatusMap = new HashMap<>();
    /**
     * Built on the first title tap and reused afterwards.
     */
    public CustomPopWindow popWindow;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_assetrecord);
        backButton = (ImageButton) findViewById(R.id.imgbtn_title_left);
        screenLayout = (LinearLayout) findViewById(R.id.ll_title_screen);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_account_assetrecord);
        confirmView = (TextView) findViewById(R.id.tv_title_confirm);
        allCheckView = (CheckedTextView) findViewById(R.id.ctv_screen_al);
        tabLayout = (TabLayout) findViewById(R.id.tab_account_assertrecord);
        viewPager = (ViewPager) findViewById(R.id.vp_account_assertrecord);
        titleView = (TextView) findViewById(R.id.tv_title_mid);
        titleArrow = (ImageView) findViewById(R.id.iv_title_mid_switch);
        screenRecycler = (RecyclerView) findViewById(R.id.rv_account_assetrecord_screen);
        // Locked closed so an edge swipe cannot open the drawer; it opens only from the filter
        // button through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setSwipeBackEnabled(true);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled here. It closes an open drawer without
        // applying staged choices, otherwise it finishes; held-key repeats go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawers();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void afterInitViews() {
        com.evtelin.analytics.AnalyticsTracker.onEvent(this, "record");
        // The screen adapter is built before loadScreenTypes, because showScreenTypes writes into it.
        presenter = new AssetRecordPresenter(this);
        initViewPager();
        initScreenList();
        presenter.loadScreenTypes();
    }

    /**
     * 筛选条件中没有任何一项被选中时返回true
     */
    private boolean isNoneSelected(List<ActAssetrecordTypeScreenBean> screenData) {
        // A null status counts as unselected, and an empty list or one holding only headers
        // returns true, so the "all" box starts checked.
        for (ActAssetrecordTypeScreenBean bean : screenData) {
            if (bean.t != null && bean.t.status != null && bean.t.status) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void initListeners() {
        allCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when "all" is unchecked, so tapping it while checked does nothing.
                // Clearing the map and redrawing shows every category unchecked, because convert
                // hides statuses while allSelected is true.
                if (!allCheckView.isChecked()) {
                    allCheckView.toggle();
                    allSelected = true;
                    checkedStatusMap.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so the user can swipe the drawer shut; it is locked closed
                // again once it closes.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the drawer from committed state on each opening: "all" is checked
                // exactly when no item has status true. Choices staged in an earlier opening that
                // closed without confirm are dropped here.
                allSelected = isNoneSelected(screenItems);
                allCheckView.setChecked(allSelected);
                checkedStatusMap.clear();
                adapter.replaceData(screenItems);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                // Committing "all" means no filter: every status is reset, so loadRecords sends an
                // empty id list. Otherwise only ids touched since the drawer opened are written,
                // and untouched items keep their status.
                if (allSelected) {
                    for (ActAssetrecordTypeScreenBean item : screenItems) {
                        ActAssetrecordTypeBean.Item t = item.t;
                        if (t != null && t.status != null && t.status) {
                            t.status = false;
                        }
                    }
                } else {
                    for (ActAssetrecordTypeScreenBean item : screenItems) {
                        ActAssetrecordTypeBean.Item t = item.t;
                        if (t != null && null != checkedStatusMap.get(t.id)) {
                            t.status = checkedStatusMap.get(t.id);
                        }
                    }
                }
                // Only the tab showing now is reset to its first page and reloaded with the new
                // filter.
                RecordFragment fragment = fragments.get(viewPager.getCurrentItem());
                fragment.pageIndex = 1;
                fragment.loadRecords();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTitlePopWindow();
            }
        });
    }

    private void initScreenList() {
        screenRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BaseSectionQuickAdapter<ActAssetrecordTypeScreenBean, BaseViewHolder>(
                R.layout.item_account_assetrecord_typegridview, R.layout.item_account_assetrecord_screen_head, new ArrayList<ActAssetrecordTypeScreenBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, ActAssetrecordTypeScreenBean item) {
                // Header beans carry no t; convertHead draws them instead.
                if (item.t == null) {
                    return;
                }
                ActAssetrecordTypeBean.Item subItem = item.t;
                CheckedTextView textView = (CheckedTextView) helper.getView(R.id.button_screen_type);
                textView.setText(subItem.name);
                // While allSelected is true every category is drawn unchecked, whatever its
                // committed status.
                textView.setChecked(!allSelected && subItem.status != null && subItem.status);
            }

            @Override
            protected void convertHead(BaseViewHolder helper, ActAssetrecordTypeScreenBean item) {
                TextView textView = (TextView) helper.getView(R.id.tv_screen_in);
                textView.setText(item.header);
                int res;
                // The dot colour follows the header text: "收入" gives orange, "支出" gives green, and
                // any other header blue.
                if ("收入".equals(item.header)) {
                    res = R.drawable.shape_round_dot_orange;
                } else if ("支出".equals(item.header)) {
                    res = R.drawable.shape_round_dot_green;
                } else {
                    res = R.drawable.shape_round_dot_blue;
                }
                ViewUtil2.setDrawableAt(textView, res, 3);
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adp, View view, int position) {
                // Header rows have no such button, so clicks on them stop here.
                CheckedTextView button = (CheckedTextView) view.findViewById(R.id.button_screen_type);
                if (button == null) {
                    return;
                }
                button.toggle();
                ActAssetrecordTypeBean.Item t = adapter.getItem(position).t;
                if (t == null) {
                    return;
                }
                // The toggled state is only staged in the map; the item's status is left unchanged
                // until confirm.
                checkedStatusMap.put(t.id, button.isChecked());
                // Checking a category while "all" is on turns "all" off and stages false for every
                // category not yet touched. This matches the grid, which drew them all unchecked.
                // For example, with A and B committed true and "all" on, tapping C stages C=true,
                // A=false and B=false, and confirm then filters by C only.
                if (button.isChecked() && allCheckView.isChecked()) {
                    allCheckView.toggle();
                    allSelected = false;
                    for (ActAssetrecordTypeScreenBean bean : screenItems) {
                        if (bean.t != null && !checkedStatusMap.containsKey(bean.t.id)) {
                            checkedStatusMap.put(bean.t.id, false);
                        }
                    }
                }
            }
        });
        screenRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // RecyclerView hands outRect in zeroed, so offsetting it by (5dp, 8dp) gives 5dp
                // left and right and 8dp top and bottom around each cell.
                outRect.offset(CommonUtil.dpToPx(5.0F), CommonUtil.dpToPx(8.0F));
            }
        });
        screenRecycler.setAdapter(adapter);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        // This order fixes pager positions 0, 1 and 2, which loadRecords and getFragment translate
        // to and from presenter type codes.
        fragments.add(RecordFragment.newInstance(0));
        fragments.add(RecordFragment.newInstance(1));
        fragments.add(RecordFragment.newInstance(2));
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments) {
            private final String[] defaultTitles = new String[]{"全部", "定期", "网贷"};
            private final String[] altTitles = new String[]{"全部", "充值", "提现"};

            @Override
            public CharSequence getPageTitle(int position) {
                // Positions past the title arrays get an empty title.
                if (position >= defaultTitles.length) {
                    return "";
                }
                // Titles are read from assetType on each call, so running setupWithViewPager again
                // after a mode switch relabels the tabs.
                return assetType == 2 ? altTitles[position] : defaultTitles[position];
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the ViewPager treat every page as changed on a data-set
                // change and rebuild it.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps all three pages alive around any selected tab.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * rule is a pager position. In mode 1 the committed filter ids are collected and positions 1
     * and 2 are swapped into type codes: rule 1 becomes type 2, rule 2 becomes type 1, and 0 or
     * any other value becomes 0. In mode 2 the position passes through unchanged and the id list
     * stays empty.
     */
    public void loadRecords(int rule, int page) {
        ArrayList<String> filterIds = new ArrayList<>();
        int type = rule;
        if (assetType == 1) {
            for (ActAssetrecordTypeScreenBean bean : screenItems) {
                if (bean.t != null && bean.t.status != null && bean.t.status) {
                    filterIds.add(bean.t.id);
                }
            }
            type = rule == 2 ? 1 : rule == 1 ? 2 : 0;
        }
        presenter.loadRecords(filterIds, type, page, assetType);
    }

    private void toggleTitlePopWindow() {
        if (popWindow == null) {
            popWindow = new CustomPopWindow.CustomPopWindowBuilder(this)
                    .setView(R.layout.view_assert_record_title_popwindow)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            titleArrow.setImageResource(R.drawable.icon_invest_fund_triangle_off);//恢复UI
                        }
                    }).setViewListener(new CustomPopWindow.CustomPopWindowListener() {
                        public void onModeSelected(int mode, String viewtitle, int visible) {
                            // Choosing the mode already shown only closes the popup. A real switch
                            // relabels the title and tabs and hides the filter button in mode 2,
                            // where loadRecords sends no filter. It then reloads page 1 of all
                            // three tabs and returns to the first.
                            if (assetType != mode) {
                                assetType = mode;
                                titleView.setText(viewtitle);
                                // Redraws the filter grid after the mode change.
                                adapter.notifyDataSetChanged();
                                tabLayout.setupWithViewPager(viewPager);
                                screenLayout.setVisibility(visible);
                                loadRecords(0, 1);
                                loadRecords(1, 1);
                                loadRecords(2, 1);
                                viewPager.setCurrentItem(0);
                            }
                            popWindow.dismiss();
                        }

                        @Override
                        public void bindPopView(View view) {
                            view.findViewById(R.id.asset_record_pop_tv_money).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onModeSelected(1, "资金记录", View.VISIBLE);
                                }
                            });
                            view.findViewById(R.id.asset_record_pop_tv_charge).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onModeSelected(2, "充值提现记录", View.GONE);
                                }
                            });
                        }
                    }).size(CommonUtil.dpToPx(150.0F), ViewGroup.LayoutParams.WRAP_CONTENT).create();
        }
        // The arrow image follows the popup's visibility; the dismiss listener also resets it when
        // the popup closes some other way.
        if (popWindow.getPopupWindow().isShowing()) {
            popWindow.dismiss();
            titleArrow.setImageResource(R.drawable.icon_invest_fund_triangle_off);
        } else {
            // Dropped below the title and shifted up by 15dp.
            popWindow.showAsDropDown(titleView, 0, -CommonUtil.dpToPx(15.0F));
            titleArrow.setImageResource(R.drawable.icon_invest_fund_triangle_on);
        }
    }

    @Override
    public void showLoadError(int type) {
        // type is the presenter's code; getFragment maps it back to a tab.
        getFragment(type).finishRefresh();
    }

    @Override
    public void showMoreRecords(int type, List<WalletRecordBean> data) {
        getFragment(type).appendRecords(data);
    }

    @Override
    public void showRecords(int type, List<WalletRecordBean> data) {
        getFragment(type).replaceRecords(data);
    }

    /**
     * Inverse of the mapping in loadRecords. In mode 1, type 2 goes to position 1 and type 1 to
     * position 2; in mode 2, types 1 and 2 keep their positions; any other type lands on position
     * 0. For example, in mode 1 rule 1 is sent as type 2, and its result returns to position 1.
     */
    private RecordFragment getFragment(int type) {
        int pagerPosition = 0;
        if (assetType == 1) {
            if (type == 2) {
                pagerPosition = 1;
            } else if (type == 1) {
                pagerPosition = 2;
            }
        } else {
            if (type == 1) {
                pagerPosition = 1;
            } else if (type == 2) {
                pagerPosition = 2;
            }
        }
        return fragments.get(pagerPosition);
    }

    @Override
    public void showScreenTypes(ArrayList<ActAssetrecordTypeScreenBean> screenItems) {
        // The field list is refilled in place, so the listeners that iterate it keep seeing the
        // same object, while the adapter is handed the incoming list.
        this.screenItems.clear();
        this.screenItems.addAll(screenItems);
        adapter.replaceData(screenItems);
    }
}
