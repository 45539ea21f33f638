/*
 * Shows the current user's investment orders in one list with two tabs: type 0 requests orders
 * with status 7 and type 1 with status 8, each through getZGData. A response is kept in syBean and
 * passed to setContent, which refreshes the two top figures via setTopData and builds that tab's
 * MyIncomeAdapter, attaching it only if its tab is still selected. The selected state of
 * projectTypeLayout decides which tab is active for setTopData, getCurrentAdapter and item clicks.
 * onClick flips both layouts and reuses an adapter that is already built instead of fetching
 * again.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.MyIncomeAdapter;
import com.lornera.jubao.domain.OrderSYParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的投资
 */
public class MyInvestmentActivity extends BaseActivity {

    /**
     * Its isSelected() flag marks the active tab: true means type 0 and false means type 1, and
     * onClick keeps wayLayout as its opposite.
     */
    private RelativeLayout projectTypeLayout;// 按项目分
    private RelativeLayout wayLayout;// 按方式分
    private ImageView wayIV;// 方式右边选中图片
    private ImageView projectTypeIV;// 项目右边选中图片


    private LinearLayout noMsgLayout;// 无消息布局
    /**
     * Holds only the most recent response, of either type, so the top figures come from whichever
     * request finished last.
     */
    private OrderSYParserBean syBean;// 收益bean类，页面展示的内容数据来源
    private TextView leftTV;// 顶部内容
    private TextView rightTV;// 顶部内容
    private TextView leftLabelTV;// 顶部标签
    private TextView rightLabelTV;// 顶部标签
    /**
     * Stays null until the first type-0 response arrives; once built it acts as the cache that
     * lets onClick switch back without a new request, and adapter2 plays the same role for type 1.
     */
    private MyIncomeAdapter adapter1;// 按项目适配器
    private MyIncomeAdapter adapter2;// 按方式适配器

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_investment);

        projectTypeLayout = (RelativeLayout) findViewById(R.id.my_investment_project_type_lay);
        wayLayout = (RelativeLayout) findViewById(R.id.my_investment_way_lay);
        wayIV = (ImageView) findViewById(R.id.my_investment_way_iv);
        projectTypeIV = (ImageView) findViewById(R.id.my_investment_project_type_iv);
        listView = (ListView) findViewById(R.id.my_investment_listview);
        noMsgLayout = (LinearLayout) findViewById(R.id.my_investment_no_msg);
        leftTV = (TextView) findViewById(R.id.my_investment_left);
        rightTV = (TextView) findViewById(R.id.my_investment_right);
        leftLabelTV = (TextView) findViewById(R.id.my_investment_left_label);
        rightLabelTV = (TextView) findViewById(R.id.my_investment_right_label);

        projectTypeLayout.setOnClickListener(this);
        wayLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        try {
            setTitle("我的投资");
            showBackBtn();

            // Set before the first request so that setContent(0) finds this tab selected and
            // attaches adapter1 when the response arrives.
            projectTypeLayout.setSelected(true);// 默认全局设置为选中项目分类
            projectTypeIV.setVisibility(View.VISIBLE);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is looked up at click time, so the id comes from the list now on
                    // screen; a tab whose adapter is still null has its list cleared, so no row
                    // can be clicked for it.
                    startActivity(new Intent(MyInvestmentActivity.this, MyAllOrderDetailActivity.class).putExtra("KEY_ID", getCurrentAdapter().getItem(position).getId()));
                }
            });
            // 获取投资数据，默认获取按项目分的投资
            getZGData(0);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            /*
             * 按项目分
             */
                case R.id.my_investment_project_type_lay:
                    // Clicking the tab that is already selected does nothing, so repeated taps
                    // neither refetch nor reset the list.
                    if (!projectTypeLayout.isSelected()) {
                        projectTypeLayout.setSelected(true);
                        wayLayout.setSelected(false);
                        projectTypeIV.setVisibility(View.VISIBLE);
                        wayIV.setVisibility(View.GONE);


                        leftLabelTV.setText("待收收益（元）");
                        rightLabelTV.setText("待收本金（元）");
                        // The figures shown here come from whatever syBean was loaded last; if a
                        // request follows, setContent refreshes them again.
                        setTopData();

                        hideNoMsg();
                        // A null adapter means this tab has never loaded; clearing the list first
                        // keeps the other tab's rows, and their ids, off screen while the request
                        // runs.
                        if (adapter1 == null) {
                            listView.setAdapter(null);
                            getZGData(0);
                        } else {
                            listView.setAdapter(adapter1);
                            if (adapter1.getCount() <= 0) {
                                showNoMsg();
                            }
                        }
                    }
                    break;
            /*
             * 按方式分
             */
                case R.id.my_investment_way_lay:
                    if (!wayLayout.isSelected()) {
                        projectTypeLayout.setSelected(false);
                        wayLayout.setSelected(true);
                        projectTypeIV.setVisibility(View.GONE);
                        wayIV.setVisibility(View.VISIBLE);

                        leftLabelTV.setText("历史收益（元）");
                        rightLabelTV.setText("历史本金（元）");
                        setTopData();

                        hideNoMsg();
                        if (adapter2 == null) {
                            listView.setAdapter(null);
                            getZGData(1);
                        } else {
                            listView.setAdapter(adapter2);
                            if (adapter2.getCount() <= 0) {
                                showNoMsg();
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 获取当前所选adapter
     *
     * @return
     */
    private MyIncomeAdapter getCurrentAdapter() {
        MyIncomeAdapter adapter = null;
        try {
            adapter = projectTypeLayout.isSelected() ? adapter1 : adapter2;
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
        return adapter;
    }

    /**
     * 设置顶部数据
     *
     */
    private void setTopData() {
        if (null != syBean && syBean.getAssets() != null) {
            // Each left figure is the sum of an interest value and a card value before formatting,
            // and each right figure is the principal alone; the cur_ pair feeds the type-0 tab and
            // the ln_ pair the type-1 tab.
            String curInvestMent = Utility.getPriceValue(syBean.getAssets().getCur_interest() + syBean.getAssets().getCur_card());
            String curAmt = Utility.getPriceValue(syBean.getAssets().getCur_amt());
            String cur = Utility.getPriceValue(syBean.getAssets().getLn_interest() + syBean.getAssets().getLn_card());
            String cards = Utility.getPriceValue(syBean.getAssets().getLn_amt());
            if (projectTypeLayout.isSelected()) {
                leftTV.setText(curInvestMent);
                rightTV.setText(curAmt);
            } else {
                leftTV.setText(cur);
                rightTV.setText(cards);
            }
            // All four strings are measured, not only the two shown, so both tabs share one size:
            // if any is 11 characters both views get 22, if the longest is 9 or 10 they get 26,
            // and at 8 or fewer the size is left as it was.
            if ((curInvestMent.length() > 10) || (curAmt.length() > 10) || (cur.length() > 10) || (cards.length() > 10)) {
                leftTV.setTextSize(22);
                rightTV.setTextSize(22);
            } else if ((curInvestMent.length() > 8) || (curAmt.length() > 8) || (cur.length() > 8) || (cards.length() > 8)) {
                leftTV.setTextSize(26);
                rightTV.setTextSize(26);
            }
        }
    }

    /**
     * 给列表赋值
     *
     * @param type 0:项目分类 1：投资方式
     */
    private void setContent(int type) {
        try {
            setTopData();

            // Both types read the same orders field, so this list reflects whichever response set
            // syBean; a null list becomes an empty one so the adapter and the empty-state check
            // still work.
            List<OrderSYParserBean.OrderSYContentParserBean> list = syBean.getOrders();
            if (null == list) {
                list = new ArrayList<OrderSYParserBean.OrderSYContentParserBean>();
            }

            switch (type) {
                case 0:// 项目
                    // The adapter is stored even when its tab is no longer selected, so a response
                    // that arrives after the user switched tabs is kept for later without
                    // replacing the visible list.
                    adapter1 = new MyIncomeAdapter(this, list, false);
                    if (projectTypeLayout.isSelected()) {
                        listView.setAdapter(adapter1);

                        if (adapter1.getCount() > 0) {
                            hideNoMsg();
                        } else {
                            showNoMsg();
                        }
                    }
                    break;
                case 1:// 方式
                    adapter2 = new MyIncomeAdapter(this, list, true);
                    if (wayLayout.isSelected()) {
                        listView.setAdapter(adapter2);
                        if (adapter2.getCount() > 0) {
                            hideNoMsg();
                        } else {
                            showNoMsg();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 隐藏无消息布局
     */
    private void hideNoMsg() {
        listView.setVisibility(View.VISIBLE);
        noMsgLayout.setVisibility(View.GONE);
    }

    /**
     * 显示无消息布局
     */
    private void showNoMsg() {
        listView.setVisibility(View.GONE);
        noMsgLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取投资数据
     *
     * @param type 0:项目分类 1：投资方式
     */
    private void getZGData(final int type) {
        try {
            RequestBean rb = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            // LinkedHashMap keeps the parameters in insertion order; page 1 with limit 100 asks
            // only for the first page of 100 orders.
            map.put("usrId", Utility.getCurrentAccount(this).getCustomerId());
            map.put("page", 1);
            map.put("limit", 100);
            // Type 0 maps to status 7 and type 1 to status 8; any other type adds no status, and
            // the origin string then gets the text null in its place.
            switch (type) {
                case 0:// 持有中
                    map.put("status", 7);
                    break;
                case 1:// 已关闭
                    map.put("status", 8);
                    break;
            }
            map.put("order", "invm_proj_typ:desc");

            StringBuffer originString = new StringBuffer();
            // The values are joined with no separators, in the same order as the map: for a
            // customer id C and type 0 the string is C11007invm_proj_typ:desc. It has to be kept
            // in step with the map entries above whenever any of them changes.
            originString.append(Utility.getCurrentAccount(this).getCustomerId()).append(1).append(100).append(map.get("status")).append(map.get("order"));
            Utility.addSign(map, originString.toString());
            rb.setRequestDataMap(map);
            rb.setContext(this);
            rb.setRequestUrl("UserOrders/ordersApp.json");
            rb.setHttpType(2);
            rb.setNeedEncrypting(false);
            rb.setParseClass(OrderSYParserBean.class);
            serverDataManager.getDataFromServerHttpGet(rb, new DataCallback<OrderSYParserBean>() {

                @Override
                public void processData(int httpCode, OrderSYParserBean paramObject, String message) {
                    // A null response is ignored, leaving syBean, both adapters and the list as
                    // they were; type is captured by the callback so the response goes to the tab
                    // that asked for it.
                    if (null != paramObject) {
                        try {
                            syBean = paramObject;
                            setContent(type);
                        } catch (Exception e) {
                            LogTool.e(TAG, e);
                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }
}
