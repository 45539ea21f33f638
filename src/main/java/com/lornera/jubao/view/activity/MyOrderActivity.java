/*
 * Shows the signed-in user's orders in three tabs (successful, awaiting payment, expired), and
 * each tab combines two lists from two back ends. The selected state of the three tab layouts is
 * the only record of the current tab: getCurrentIndex maps it to 0, 1 or 2, and the per-tab
 * getters and setters switch on that index. For a tab, getZGData fetches up to 100 signed HTTP
 * orders into zgContentLayout, and getRecordListData pages SOAP sales orders ten at a time into
 * contentLayout. getNameData then fills in product names when a page arrives without any.
 * Callbacks store results under the index they were requested for and redraw only if that tab is
 * still selected, and footLayout's tag is a load-more lock shared by the scroll listener and the
 * SOAP callback.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.listener.OnScrollStopListener;
import com.lornera.jubao.domain.OrderSYParserBean;
import com.lornera.jubao.domain.PurseBean;
import com.lornera.jubao.view.custom.MyScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/*
 * 交易订单
 */
public class MyOrderActivity extends BaseActivity
{
    private RelativeLayout successLayout; // 成功交易
    private RelativeLayout payWaitLayout; // 待付款
    private RelativeLayout expriedOrderLayout; // 失效订单
    /**
     * Underline indicators; onClick makes only the selected tab's line visible.
     */
    private ImageView line1IV, line2IV, line3IV;
    private MyScrollView sv;
    /**
     * zgContentLayout holds the HTTP order rows and contentLayout the SOAP order rows. footLayout
     * is the load-more footer, and its Integer tag is the loading lock. noMsgLayout is the empty
     * view, which is swapped with sv.
     */
    private LinearLayout zgContentLayout, contentLayout, footLayout, noMsgLayout;

    /**
     * SOAP sales orders per tab, reached by index through getPOList. They start as empty lists
     * rather than null, and a non-empty page-1 response clears them before appending.
     */
    private List<PurseBean> purseOrderList1 = new ArrayList<PurseBean>(); // 成功交易
    private List<PurseBean> purseOrderList2 = new ArrayList<PurseBean>(); // 待付款
    private List<PurseBean> purseOrderList3 = new ArrayList<PurseBean>(); // 失效

    /**
     * HTTP orders per tab. Null means not fetched yet, which setFirstContent takes as the cue to
     * request them; an empty list means a finished fetch with no orders.
     */
    private List<OrderSYParserBean.OrderSYContentParserBean> zgList1;
    private List<OrderSYParserBean.OrderSYContentParserBean> zgList2;
    private List<OrderSYParserBean.OrderSYContentParserBean> zgList3;

    /**
     * Last SOAP page merged per tab. It stays 0 until the first non-empty response, so load-more
     * asks for getCurrentPage() + 1.
     */
    private int purseOrderPage1 = 0;
    private int purseOrderPage2 = 0;
    private int purseOrderPage3 = 0;

    public String purseMoneyLeft = null;

    /**
     * Page size the footer logic compares against: a response or cached list shorter than this
     * means no further page. getRecordListData sends size 10 literally, so the two must change
     * together.
     */
    private final int COUNT_PER_PAGE = 10;

    @Override
    protected void initView()
    {
        // Binds views and routes the three tab clicks to onClick. initData and every other method
        // dereference these fields, so this must run first.
        setContentView(R.layout.activity_my_order);

        successLayout = (RelativeLayout) findViewById(R.id.my_all_order_pay_success_lay);
        payWaitLayout = (RelativeLayout) findViewById(R.id.my_all_order_pay_wait_lay);
        expriedOrderLayout = (RelativeLayout) findViewById(R.id.my_all_order_expried_order_lay);

        line1IV = (ImageView) findViewById(R.id.my_all_order_line1_iv);
        line2IV = (ImageView) findViewById(R.id.my_all_order_line2_iv);
        line3IV = (ImageView) findViewById(R.id.my_all_order_line3_iv);

        sv = (MyScrollView) findViewById(R.id.purse_msv);
        zgContentLayout = (LinearLayout) findViewById(R.id.purse_zg_content_layout);
        contentLayout = (LinearLayout) findViewById(R.id.purse_content_layout);
        footLayout = (LinearLayout) findViewById(R.id.purse_foot_layout);
        noMsgLayout = (LinearLayout) findViewById(R.id.my_order_no_msg);

        successLayout.setOnClickListener(this);
        payWaitLayout.setOnClickListener(this);
        expriedOrderLayout.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // The success tab is marked selected before setFirstContent because getCurrentIndex reads
        // only selection state. needRegetPurse is cleared because this screen loads fresh data
        // here, which leaves onResume's reload branch for requests raised later.
        try
        {
            showBackBtn();
            setTitle("交易订单");

            // 重置
            Utility.needRegetPurse = false;

            successLayout.setSelected(true);
            line1IV.setVisibility(View.VISIBLE);

            // Only the bottom event does anything: it loads the next page for whichever tab is
            // selected at that moment.
            sv.initData(Utility.dip2px(this, 40), new OnScrollStopListener()
            {

                @Override
                public void onMoveToTop()
                {
                }

                @Override
                public void onMoveToBottom()
                {
                    // Load more only when the footer is shown (the last response or cache held a
                    // full page) and the tag is 0. Setting the tag to 1 blocks repeated bottom
                    // events until the SOAP callback's finally resets it. Example: on the success
                    // tab after page 2, this requests page 3 for index 0.
                    if (footLayout.getVisibility() == View.VISIBLE
                            && (Integer) footLayout.getTag() == 0)
                    {
                        footLayout.setTag(1);

                        getRecordListData(getCurrentPage() + 1, getCurrentIndex());
                    }
                }
            });

            // 第一次默认显示成功交易
            setFirstContent();
        }
        catch (Exception e)
        {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Derives the tab from selection state. Success wins, then pay-wait, and anything else,
     * including nothing selected, counts as expired (2). onClick selects one tab and deselects the
     * other two.
     */
    private int getCurrentIndex()
    {
        return successLayout.isSelected() ? 0 : (payWaitLayout.isSelected() ? 1 : 2);
    }

    private List<PurseBean> getCurrentPOList()
    {
        return getPOList(getCurrentIndex());
    }

    /**
     * Returns the live list for index 0, 1 or 2, or null for any other index. Callers clear and
     * append to the returned list in place.
     */
    private List<PurseBean> getPOList(int index)
    {
        List<PurseBean> l = null;

        switch (index)
        {
            case 0:
                // 成功交易
                l = purseOrderList1;
                break;
            case 1:
                // 待付款
                l = purseOrderList2;
                break;
            case 2:
                // 失效
                l = purseOrderList3;
                break;
        }

        return l;
    }

    private void setPOList(int index, List<PurseBean> l)
    {
        switch (index)
        {
            case 0:
                // 成功交易
                purseOrderList1 = l;
                break;
            case 1:
                // 待付款
                purseOrderList2 = l;
                break;
            case 2:
                // 失效
                purseOrderList3 = l;
                break;
        }
    }

    /**
     * Same mapping as getPOList, but fixed to the current tab. It returns null while that tab's
     * HTTP orders have not arrived.
     */
    private List<OrderSYParserBean.OrderSYContentParserBean> getCurrentZGList()
    {
        List<OrderSYParserBean.OrderSYContentParserBean> l = null;

        switch (getCurrentIndex())
        {
            case 0:
                l = zgList1;
                break;
            case 1:
                l = zgList2;
                break;
            case 2:
                l = zgList3;
                break;
        }

        return l;
    }

    private void setCurrentZGList(List<OrderSYParserBean.OrderSYContentParserBean> l)
    {
        switch (getCurrentIndex())
        {
            case 0:
                zgList1 = l;
                break;
            case 1:
                zgList2 = l;
                break;
            case 2:
                zgList3 = l;
                break;
        }
    }

    /**
     * Stores by the index the request was made for, not the current tab, so a response that lands
     * after a tab switch still fills the right slot.
     */
    private void setZGList(int index, List<OrderSYParserBean.OrderSYContentParserBean> l)
    {
        switch (index)
        {
            case 0:
                zgList1 = l;
                break;
            case 1:
                zgList2 = l;
                break;
            case 2:
                zgList3 = l;
                break;
        }
    }

    /**
     * Rebuilds the selected tab from cache or starts requests for what is missing. HTTP orders are
     * fetched only when the list is null, and SOAP orders only when the list is empty. Both
     * containers are cleared first so no rows from the previous tab remain.
     */
    private void setFirstContent()
    {
        try
        {
            // 理财
            zgContentLayout.removeAllViews();
            // The footer tag is also reset to 0 below, so a request left pending on another tab
            // cannot keep paging locked on this one.
            zgContentLayout.setVisibility(View.VISIBLE);

            // 解锁加载更多
            footLayout.setTag(0);

            contentLayout.removeAllViews();
            hideNoMsg();

            // Null means never fetched for this tab, or dropped by onActivityResult; an empty list
            // is a finished fetch and is drawn as it is.
            if (getCurrentZGList() == null)
            {
                getZGData(getCurrentIndex());
            }
            else
            {
                setZGContent();
            }

            // Cached SOAP rows are redrawn and scrolled to the top. The footer shows only when the
            // cache holds at least COUNT_PER_PAGE rows: 7 rows hides it, 20 shows it.
            if (getCurrentPOList() != null && getCurrentPOList().size() > 0)
            {
                setContent(true);

                if (getCurrentPOList().size() < COUNT_PER_PAGE)
                {
                    footLayout.setVisibility(View.GONE);
                }
                else
                {
                    footLayout.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // With nothing cached, the footer stays hidden until the page-1 response decides
                // whether there is another page.
                footLayout.setVisibility(View.GONE);

                getRecordListData(1, getCurrentIndex());
            }
        }
        catch (Exception e)
        {
            LogTool.e(TAG, e);
        }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Each case acts only when its tab is not already selected, so tapping the current tab
            // does not reload it. It selects that tab, shows only its underline, and then calls
            // setFirstContent, which must come after the selection change because it reads
            // getCurrentIndex.
            switch (v.getId())
            {
                case R.id.my_all_order_pay_success_lay:
                    // 成功交易
                    if (!successLayout.isSelected())
                    {
                        successLayout.setSelected(true);
                        payWaitLayout.setSelected(false);
                        expriedOrderLayout.setSelected(false);
                        line1IV.setVisibility(View.VISIBLE);
                        line3IV.setVisibility(View.GONE);
                        line2IV.setVisibility(View.GONE);

                        setFirstContent();
                    }
                    break;
                case R.id.my_all_order_pay_wait_lay:
                    // 待付款
                    if (!payWaitLayout.isSelected())
                    {
                        successLayout.setSelected(false);
                        payWaitLayout.setSelected(true);
                        expriedOrderLayout.setSelected(false);
                        line2IV.setVisibility(View.VISIBLE);
                        line1IV.setVisibility(View.GONE);
                        line3IV.setVisibility(View.GONE);

                        setFirstContent();
                    }
                    break;
                case R.id.my_all_order_expried_order_lay:
                    // 失效订单
                    if (!expriedOrderLayout.isSelected())
                    {
                        successLayout.setSelected(false);
                        payWaitLayout.setSelected(false);
                        expriedOrderLayout.setSelected(true);
                        line2IV.setVisibility(View.GONE);
                        line1IV.setVisibility(View.GONE);
                        line3IV.setVisibility(View.VISIBLE);

                        setFirstContent();
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Appends one row per SOAP order of the current tab to contentLayout. It never clears the
     * container, so callers remove existing views first or rows would be duplicated. doInit posts
     * a scroll back to the top.
     */
    private void setContent(final boolean doInit)
    {
        try
        {
            if (getCurrentPOList() != null && getCurrentPOList().size() > 0)
            {
                for (int i = 0; i < getCurrentPOList().size(); i++)
                {
                    View itemView = View.inflate(this, R.layout.my_insurance_listview_item, null);

                    // name
                    TextView nameTV = (TextView) itemView.findViewById(R.id.my_insurance_name_tv);
                    // date
                    TextView dateTV = (TextView) itemView.findViewById(R.id.my_insurance_date_tv);
                    // status
                    LinearLayout statusLayout = (LinearLayout) itemView
                            .findViewById(R.id.my_insurance_list_item_status_lay);
                    TextView statusTV = (TextView) itemView
                            .findViewById(R.id.my_insurance_list_item_status_tv);
                    // premium
                    LinearLayout layout = (LinearLayout) itemView
                            .findViewById(R.id.my_insurance_list_item_premium_lay);
                    TextView premiumTV = (TextView) itemView
                            .findViewById(R.id.my_insurance_list_item_premium_tv);

                    PurseBean itemBean = getCurrentPOList().get(i);
                    // Each row stores its position as a tag, and the click reads the list again at
                    // that position, so it opens whatever order is stored there at click time.
                    // getNameData also relies on row i matching list entry i.
                    itemView.setTag(i);
                    itemView.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            int index = (Integer) v.getTag();
                            PurseBean itemBean = getCurrentPOList().get(index);

                            // Request code 0 makes onActivityResult reload page 1 of this tab on
                            // RESULT_OK. KEY_FROM 4 is the same value onResume checks in
                            // SP_MAIN_FROM.
                            startActivityForResult(new Intent(MyOrderActivity.this,
                                    OrderDetailActivity.class).putExtra("KEY_ORDER_ID",
                                            itemBean.getOrderId()).putExtra("KEY_FROM", 4), 0);
                        }
                    });

                    if (Utility.isNotNull(itemBean.getName()))
                        nameTV.setText(itemBean.getName());
                    else
                        nameTV.setText("-");

                    dateTV.setText("保险日期 " + itemBean.getDate());

                    // Price is parsed as a double and truncated toward zero, so "129.99" shows as
                    // "129". A non-numeric price throws into the outer catch, and the remaining
                    // rows are then not added.
                    if (Utility.isNotNull(itemBean.getPrice()))
                        premiumTV.setText(String.valueOf((int) Double.parseDouble(itemBean.getPrice())));
                    else
                        premiumTV.setText("-");

                    // complete, canceled and processing each get their own label, and any other
                    // status shows as unpaid. getRecordListData builds status with String.valueOf,
                    // so equals is never called on null here.
                    if (itemBean.getStatus().equals("complete"))
                    {
                        statusTV.setText("生效中");
                        statusLayout.setBackgroundResource(R.drawable.img_my_insurance_shengxiaoing);
                    }
                    else if (itemBean.getStatus().equals("canceled"))
                    {
                        statusTV.setText("已取消");
                        statusLayout.setBackgroundResource(R.drawable.img_my_insurance_passtime);
                    }
                    else if (itemBean.getStatus().equals("processing"))
                    {
                        statusTV.setText("支付中");
                        statusLayout.setBackgroundResource(R.drawable.img_my_insurance_weifukuan);
                    }
                    else
                    {
                        statusTV.setText("未付款");
                        statusLayout.setBackgroundResource(R.drawable.img_my_insurance_weifukuan);
                    }

                    contentLayout.addView(itemView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                hideNoMsg();
            }
            else
            {
                // With no SOAP rows, the empty view is shown only if the HTTP list has arrived and
                // is empty. While that list is still null, the visibility is left as it is.
                if (getCurrentZGList() != null)
                {
                    if (getCurrentZGList().size() > 0)
                    {
                        hideNoMsg();
                    }
                    else
                    {
                        showNoMsg();
                    }
                }
            }

            if (doInit)
            {
                // Posted to the main-thread queue so the scroll runs after this method returns,
                // once the newly added rows can be laid out.
                handler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        sv.scrollTo(0, 0);
                    }
                });
            }
        }
        catch (Exception e)
        {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Main-thread Handler; the only use here is posting the scroll reset in setContent.
     */
    Handler handler = new Handler()
    {};

    /**
     * Any index other than 0 or 1 falls to the expired tab's page, matching getCurrentIndex's
     * fallback.
     */
    private int getCurrentPage()
    {
        switch (getCurrentIndex())
        {
            case 0:
                return purseOrderPage1;
            case 1:
                return purseOrderPage2;
            default:
                return purseOrderPage3;
        }
    }

    private void setCurrentPage(int index, int page)
    {
        switch (index)
        {
            case 0:
                purseOrderPage1 = page;
                break;
            case 1:
                purseOrderPage2 = page;
                break;
            case 2:
                purseOrderPage3 = page;
                break;
        }
    }

    /**
     * Redraws the current tab's HTTP orders into zgContentLayout from scratch. Only the first row
     * gets 10dp of top padding; later rows get none.
     */
    private void setZGContent()
    {
        try
        {
            // 理财
            zgContentLayout.removeAllViews();

            if (getCurrentZGList() != null
                    && getCurrentZGList().size() > 0)
            {
                for (int i = 0; i < getCurrentZGList().size(); i++)
                {
                    View itemView = View.inflate(this, R.layout.my_order_income_item, null);

                    if (i == 0)
                    {
                        itemView.setPadding(0, Utility.dip2px(this, 10), 0, 0);
                    }
                    else if (i != 0)
                    {
                        itemView.setPadding(0, 0, 0, 0);
                    }

                    TextView nameTV = (TextView) itemView
                            .findViewById(R.id.my_all_order_listview_item_name_tv);
                    TextView moneyTV = (TextView) itemView
                            .findViewById(R.id.my_all_order_listview_item_money_tv);
                    TextView qixiDateTV = (TextView) itemView
                            .findViewById(R.id.my_all_order_listview_item_qixi_date_tv);
                    TextView percent_tv = (TextView) itemView
                            .findViewById(R.id.my_all_order_listview_item_percent_tv);

                    OrderSYParserBean.OrderSYContentParserBean itemBean = getCurrentZGList()
                            .get(i);
                    itemView.setTag(i);
                    itemView.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            int index = (Integer) v.getTag();
                            OrderSYParserBean.OrderSYContentParserBean itemBean = getCurrentZGList()
                                    .get(index);

                            // Pay-wait rows (index 1) open PayActivity, and the other tabs open
                            // the detail screen. Both use request code 1, whose result either
                            // closes this screen or refetches HTTP orders.
                            if (getCurrentIndex() == 1)
                            {
                                // 跳转到支付界面
                                startActivityForResult(new Intent(MyOrderActivity.this,
                                        PayActivity.class).putExtra("KEY_ID", itemBean.getId()), 1);
                            }
                            else
                            {
                                startActivityForResult(new Intent(MyOrderActivity.this,
                                        MyAllOrderDetailActivity.class).putExtra("KEY_ID",
                                                itemBean.getId()), 1);
                            }
                        }
                    });

                    nameTV.setText(itemBean.getProject_name());

                    moneyTV.setText(itemBean.getShares_amt() + "元");

                    // Hyphens inside each date become dots, so the single hyphen between the two
                    // reads as the range separator. A missing start or end shows "-" on its side.
                    qixiDateTV
                            .setText((Utility.isNotNull(itemBean.getStart_int_dt()) ? itemBean
                                    .getStart_int_dt().replace("-", ".") : "-")
                                    + "-"
                                    + (Utility.isNotNull(itemBean.getRepay_dt()) ? itemBean
                                            .getRepay_dt().replace("-", ".") : "-"));

                    percent_tv.setText(itemBean.getAnn_rev_desc());

                    zgContentLayout.addView(itemView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                hideNoMsg();
            }
            else
            {
                // With no HTTP rows, the empty view depends on the SOAP list. That list starts as
                // an empty list, so a tab with neither kind of order shows the empty view.
                if (getCurrentPOList().size() > 0)
                {
                    hideNoMsg();
                }
                else
                {
                    showNoMsg();
                }
            }
        }
        catch (Exception e)
        {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Requests up to 100 HTTP orders for one tab, always page 1 with no paging. Tab 0 maps to
     * status 1, tab 1 to status 0, and tab 2 to status 3.
     */
    private void getZGData(final int index)
    {
        try
        {
            RequestBean bean = new RequestBean();

            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

            map.put("usrId", Utility.getCurrentAccount(this).getCustomerId());

            map.put("page", 1);
            map.put("limit", 100);

            switch (index)
            {
                case 0:
                    map.put("status", 1);
                    break;
                case 1:
                    map.put("status", 0);
                    break;
                case 2:
                    map.put("status", 3);
                    break;
            }
            map.put("order", "invm_proj_typ:desc");

            // The signature input concatenates the parameter values in map order with no
            // separators. Customer 42 on tab 1 gives "4211000invm_proj_typ:desc". Changing any
            // parameter above needs the same change here.
            StringBuffer sb = new StringBuffer();
            sb.append(Utility.getCurrentAccount(this).getCustomerId());
            sb.append(1);
            sb.append(100);
            sb.append(map.get("status"));
            sb.append(map.get("order"));

            Utility.addSign(map, sb.toString());

            bean.setRequestDataMap(map);

            bean.setContext(this);
            bean.setRequestUrl("UserOrders/ordersApp.json");
            bean.setHttpType(2);
            bean.setNeedEncrypting(false);
            bean.setParseClass(OrderSYParserBean.class);

            serverDataManager.getDataFromServerHttpGet(bean,
                    new DataCallback<OrderSYParserBean>()
                    {

                        @Override
                        public void processData(int paramInt, OrderSYParserBean paramObject,
                                String paramString)
                        {
                            // A null result is ignored and leaves the list null, so the next
                            // setFirstContent for that tab requests it again.
                            if (paramObject != null)
                            {
                                try
                                {
                                    setZGList(index, paramObject.getOrders());

                                    // The list is stored regardless of tab, but it is drawn only
                                    // if the requested tab is still selected.
                                    if (index == getCurrentIndex())
                                    {
                                        zgContentLayout.removeAllViews();
                                        zgContentLayout.setVisibility(View.VISIBLE);
                                        setZGContent();
                                    }
                                }
                                catch (Exception e)
                                {
                                    LogTool.e(TAG, e);
                                }
                            }
                        }
                    }, false);

        }
        catch (Exception e)
        {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Fetches one page of 10 SOAP sales orders for a tab, filtered by customer, and merges it into
     * that tab's list. Page 1 replaces the list, and later pages append.
     */
    private void getRecordListData(final int page, final int index)
    {
        try
        {
            RequestBean bean = new RequestBean();

            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            LinkedHashMap<String, Object> itemMap;
            List<LinkedHashMap<String, Object>> itemList = new ArrayList<LinkedHashMap<String, Object>>();

            // Builds filters = {filter: [{key: customer_id, value: id}]}, with one key/value map
            // per condition in the list.
            itemMap = new LinkedHashMap<String, Object>();
            itemMap.put("key", "customer_id");
            itemMap.put("value", Utility.getCurrentAccount(this).getCustomerId());
            itemList.add(itemMap);

            itemMap = new LinkedHashMap<String, Object>();
            itemMap.put("filter", itemList);
            map.put("filters", itemMap);

            // storeView is "en" only when the saved language setting is 1; any other value,
            // including the default 0, asks for "cn".
            map.put("storeView",
                    Utility.getIntFromMainSP(this, "SP_MAIN_CURRENT_LANG", 0) == 1 ? "en" :
                            "cn");

            map.put("page", page);
            map.put("size", 10);

            bean.setRequestDataMap(map);

            bean.setContext(this);
            bean.setKey("salesOrderList");

            serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>()
            {

                @Override
                public void processData(int paramInt, Object paramObject, String paramString)
                {
                    // The try/finally wraps the whole callback, so the load-more lock is released
                    // whether the response is empty, missing or fails to parse.
                    try
                    {
                        if (paramObject != null && paramObject instanceof SoapObject)
                        {
                            SoapObject so = (SoapObject) paramObject;
                            if (so.getPropertyCount() > 0)
                            {
                                // The list is cleared only when a page-1 response actually holds
                                // orders, so reloads from onResume or onActivityResult replace
                                // rows instead of duplicating them.
                                if (page == 1)
                                    getPOList(index).clear();

                                List<PurseBean> tempList = new ArrayList<PurseBean>();

                                PurseBean bean;
                                SoapObject item, itemsSO, itemSO;
                                String price, date, status, name, quoteId;

                                // flag stays true only when no order on this page carried an item
                                // name. In that case names are fetched separately for the entries
                                // just added.
                                boolean flag = true;
                                for (int i = 0; i < so.getPropertyCount(); i++)
                                {
                                    item = (SoapObject) so.getProperty(i);
                                    // Fields are converted with String.valueOf, so the status
                                    // string is never null when setContent compares it.
                                    price = String.valueOf(item.getProperty("grand_total"));
                                    date = String.valueOf(item.getProperty("created_at"));
                                    status = String.valueOf(item.getProperty("status"));
                                    name = "";

                                    if (item.hasProperty("items"))
                                    {
                                        itemsSO = (SoapObject) item.getProperty("items");
                                        if (itemsSO.hasProperty("item"))
                                        {
                                            itemSO = (SoapObject) itemsSO.getProperty("item");
                                            if (itemSO.hasProperty("name"))
                                            {
                                                name = (String) itemSO.getProperty("name");
                                                if (flag)
                                                    flag = false;
                                            }
                                        }
                                    }

                                    // Keeps only the text before the first space of created_at.
                                    if (date.contains(" "))
                                    {
                                        date = date.split(" ")[0];
                                    }

                                    quoteId = String.valueOf(item.getProperty("quote_id"));

                                    bean = new PurseBean(price, date, quoteId);

                                    if (item.hasProperty("increment_id"))
                                    {
                                        bean.setOrderId(String.valueOf(item
                                                .getProperty("increment_id")));
                                    }

                                    bean.setStatus(status);

                                    if (Utility.isNotNull(name))
                                    {
                                        bean.setName(name);
                                    }

                                    tempList.add(bean);
                                }

                                // The page counter advances only on a non-empty response, so an
                                // empty page leaves load-more pointing at the same next page.
                                getPOList(index).addAll(tempList);
                                setCurrentPage(index, page);

                                // Redraws only if the requested tab is still selected. The whole
                                // list is re-added, and only page 1 scrolls back to the top.
                                // Example: a page-2 response of 10 orders redraws 20 rows and
                                // keeps the scroll position.
                                if (index == getCurrentIndex())
                                {
                                    // 刷新界面
                                    contentLayout.removeAllViews();

                                    setContent(getCurrentPage() == 1);
                                }

                                // The entries just appended occupy positions size -
                                // tempList.size() through size - 1. Example: 20 rows after merging
                                // page 2 gives positions 10 to 19, with one name request each.
                                if (flag)
                                {
                                    // name没有被设置，自己去请求name
                                    for (int i = getPOList(index).size() - tempList.size(); i < getPOList(
                                            index).size(); i++)
                                    {
                                        getNameData(index, i);
                                    }
                                }
                            }
                            else
                            {
                                // On an empty response the list and page are untouched, and the
                                // empty view follows the HTTP list if it has arrived.
                                if (index == getCurrentIndex()
                                        && getCurrentZGList() != null)
                                {
                                    if (getCurrentZGList().size() > 0)
                                    {
                                        hideNoMsg();
                                    }
                                    else
                                    {
                                        showNoMsg();
                                    }
                                }
                            }

                            // The footer follows the response size, not the list size: fewer than
                            // 10 orders, including zero, means the last page was reached.
                            if (so.getPropertyCount() < COUNT_PER_PAGE)
                            {
                                footLayout.setVisibility(View.GONE);
                            }
                            else
                            {
                                footLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            // No SOAP result: the server's message is shown if there is one,
                            // otherwise a generic failure toast.
                            if (Utility.isNotNull(paramString))
                            {
                                showToastShort(paramString);
                            }
                            else
                            {
                                showToastShort(R.string.data_access_failed);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        LogTool.e(TAG, e);
                    }
                    finally
                    {
                        // 解锁加载更多
                        footLayout.setTag(0);
                    }

                }
            }, true);

        }
        catch (Exception e)
        {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Fetches the product name for one order by its quote id and writes it into both the list
     * entry and the matching row.
     */
    private void getNameData(final int index, final int position)
    {
        try
        {
            // Bounds are checked before sending and again in the callback, because a page-1 reload
            // may have cleared and refilled the list in the meantime.
            if (getPOList(index) != null && getPOList(index).size() > position)
            {
                RequestBean bean = new RequestBean();

                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

                map.put("code",
                        Utility.getIntFromMainSP(this, "SP_MAIN_CURRENT_LANG", 0) == 1 ? "en" :
                                "cn");
                map.put("quoteId", getPOList(index).get(position).getQuoteId());
                map.put("store", 1);

                bean.setRequestDataMap(map);
                bean.setContext(this);
                bean.setKey("shoppingCartProductList");

                serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>()
                {

                    @Override
                    public void processData(int paramInt, Object paramObject, String paramString)
                    {
                        try
                        {
                            if (paramObject != null && paramObject instanceof SoapObject)
                            {
                                SoapObject so = (SoapObject) paramObject;
                                if (so.getPropertyCount() > 0)
                                {
                                    // Uses the name of the first product in the response.
                                    String name = String.valueOf(((SoapObject) so.getProperty(0))
                                            .getProperty("name"));

                                    if (getPOList(index) != null
                                            && getPOList(index).size() > position)
                                    {
                                        getPOList(index).get(position).setName(name);
                                    }

                                    // Updates the visible row in place instead of redrawing,
                                    // relying on contentLayout child i being list entry i. If the
                                    // tab has changed, only the bean is updated, and the next
                                    // setContent shows the name.
                                    if (index == getCurrentIndex()
                                            && contentLayout.getChildCount() > position)
                                    {
                                        TextView nameTV = (TextView) contentLayout.getChildAt(
                                                position).findViewById(R.id.my_insurance_name_tv);
                                        nameTV.setText(name);
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            LogTool.e(TAG, e);
                        }
                    }
                }, true);
            }
        }
        catch (Exception e)
        {
            LogTool.e(TAG, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                // Code 0 comes back from the SOAP order detail and reloads page 1 of the current
                // tab.
                case 0:
                    // 刷新这个种类
                    getRecordListData(1, getCurrentIndex());
                    break;
                case 1:
                    // 从支付界面或者详情界面返回
                    if (data != null
                            && data.getIntExtra("KEY_VALUE", 0) == 1)
                    {
                        back();
                    }
                    else
                    {
                        getZGData(getCurrentIndex());
                        // Setting zgList1 to null makes setFirstContent request the success tab's
                        // HTTP orders again the next time it finds that list null.
                        if (zgList1 != null)
                        {
                            zgList1.clear();
                            zgList1 = null;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        try
        {
            // SP_MAIN_FROM is read once and removed at once, so a stored value triggers at most
            // one reload.
            int payFrom = Utility.getIntFromMainSP(this, "SP_MAIN_FROM", -1);
            Utility.removeValueFromMainSP(this, "SP_MAIN_FROM");

            if (payFrom == 4)
            {
                // 从order detail中过来到这里的
                // 需要实时获取订单信息
                getRecordListData(1, getCurrentIndex());
            }
            else if (Utility.needRegetPurse)
            {
                // needRegetPurse is a shared flag in Utility. It is reset before reloading so a
                // single request causes a single reload.
                Utility.needRegetPurse = false;

                footLayout.setVisibility(View.GONE);

                // 拉取的是订单
                getRecordListData(1, getCurrentIndex());
            }
        }
        catch (Exception e)
        {
            LogTool.e(TAG, e);
        }
    }

    /**
     * showNoMsg does the reverse of this, so after either call only one of the scroll view and the
     * empty view is visible.
     */
    private void hideNoMsg()
    {
        sv.setVisibility(View.VISIBLE);
        noMsgLayout.setVisibility(View.GONE);
    }

    private void showNoMsg()
    {
        sv.setVisibility(View.GONE);
        noMsgLayout.setVisibility(View.VISIBLE);
    }
}
