/*
 * Shows one monthly-investment order's details, and lets the user open its agreements, open its
 * redemption details and request a redemption. Three background loads (order detail, redeem
 * request and app update) each run through AsyncTaskRunner with the shared handler and the codes
 * 1, 2 and 3, which match the handler's switch cases. A successful detail load fills the shared
 * items list behind the adapter, sets the redeem tip and button, and stores detailBean for the
 * click listeners. A redeem request either opens the redeem request screen and closes this one, or
 * on error 1013 offers an update check.
 */
package com.lornera.jubao.ui.investment.stable.order.newmonth;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtelin.EventTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemRequestBean;
import com.lornera.jubao.beans.month.InvNewMonthOrderDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.ui.investment.stable.order.newmonth.request.InvNewMonthRedeemRequestActivity;
import com.lornera.jubao.view.activity.InvMyInvestAgreementActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.KeyValueAdapter;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.StaticListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvNewMonthOrderDetailActivity extends TitleBarActivity {

    private LinearLayout contentLayout;
    private TextView nameText;
    private ListMenuItem protocolItem;
    private ListMenuItem redeemDetailItem;
    private StaticListView infoList;
    private LinearLayout redeemLayout;
    private Button redeemButton;
    private TextView redeemText;
    private TextView redeemTipText;

    private KeyValueAdapter adapter;
    /**
     * Created in afterInitViews; every load posts its result here, so it must exist before
     * loadDetail runs from initListeners.
     */
    private ActivityHandler handler;
    private String orderId;
    /**
     * Sent as the argument to both the detail load and the redeem request; orderId is only
     * forwarded to the next screens.
     */
    private String sonOrderId;
    /**
     * Stays null until a successful detail load returns data, and the click listeners read it.
     */
    private InvNewMonthOrderDetailBean detailBean;    // 订单信息

    /**
     * Backs the adapter, so the same list instance is kept and only its contents are swapped.
     */
    private List<OptionItem> items = new ArrayList<OptionItem>();
    protected MainApi updateService = ServiceFactory.getMainApi();    // 版本信息
    protected InvestApi investService = ServiceFactory.getInvestApi();  // 月月盈信息

    /*****************************************************************
     * 消息处理
     ******************************************************************/
    private void handleDetailMessage(Message msg) {
        LoadResult<InvNewMonthOrderDetailBean> result = (LoadResult<InvNewMonthOrderDetailBean>) msg.obj;
        // On failure only a toast is shown; on success with null data detailBean stays as it was
        // and the content layout is not made visible.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            if (result.data != null) {
                detailBean = result.data;
                showDetail(detailBean);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showDetail(InvNewMonthOrderDetailBean data) {
        List<OptionItem> items = buildItems(data);
        // The field list is refilled rather than replaced because it is the list handed to the
        // adapter in afterInitViews().
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();

        String tip;
        // "1" marks the final period, which has no redemption window. Otherwise redeemStartDay and
        // redeemEndDay are read as yyyy-MM-dd, rewritten as yyyy.MM.dd and joined by "~" in orange
        // HTML.
        if ("1".equals(data.isEndSerial)) {
            tip = "·当前投资周期为最后一期,无需申请赎回。";
        } else {
            tip = "·当前投资周期可在  <font color='#ff6600'>"
                    + CommonUtil.formatDate(CommonUtil.parseDate(data.redeemStartDay, "yyyy-MM-dd"), "yyyy.MM.dd")
                    + "~" + CommonUtil.formatDate(CommonUtil.parseDate(data.redeemEndDay, "yyyy-MM-dd"), "yyyy.MM.dd")
                    + "</font>  申请赎回。";
        }
        redeemText.setText(Html.fromHtml(tip));
        // Only "1" enables redemption. Each successful load sets a new listener, replacing the old
        // one, so a click always requests a redemption for the current sonOrderId.
        if ("1".equals(data.isCanRedeem)) {
            redeemButton.setEnabled(true);
            redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestRedeem();
                }
            });
        } else {
            redeemButton.setEnabled(false);
        }
    }

    private List<OptionItem> buildItems(InvNewMonthOrderDetailBean detailBean) {
        // Sets the title as a side effect, so callers get the header updated along with the five
        // rows.
        nameText.setText(detailBean.name);
        List<OptionItem> items = new ArrayList<OptionItem>();
        // An order status with no match in getStatusText gives an empty string, so this row then
        // shows only empty red markup.
        items.add(new OptionItem("项目状态", Html.fromHtml("<font color='#ff0000'>"
                + getStatusText(detailBean.orderStatus) + "</font>")));
        items.add(new OptionItem("投资本金", formatAmount(detailBean)));
        items.add(new OptionItem("预计到期收益", Html.fromHtml(CommonUtil.formatDecimalFloor(detailBean.interest) + "元")));
        items.add(new OptionItem("预期年化收益率", detailBean.annualIncome + "%"));
        Date startTime = CommonUtil.parseDate(detailBean.startInterestDate, "yyyy-MM-dd");
        Date endTime = CommonUtil.parseDate(detailBean.repayDate, "yyyy-MM-dd");
        String start = CommonUtil.formatDate(startTime, "yyyy.MM.dd");
        String end = CommonUtil.formatDate(endTime, "yyyy.MM.dd");
        // The term row is the start date, "-", the repay date (both as yyyy.MM.dd), a space and
        // lnPeriod followed by 天.
        items.add(new OptionItem("投资期限", start + "-" + end + " " + detailBean.lnPeriod + "天"));
        return items;
    }

    private void handleRedeemMessage(Message msg) {
        LoadResult<InvMyInvestNewMonthRedeemRequestBean> result = (LoadResult<InvMyInvestNewMonthRedeemRequestBean>) msg.obj;
        if (!result.success) {
            // Error code 1013 offers an update: one listener only closes the dialog, and the other
            // starts checkUpdate. Any other error is shown as a toast.
            if ("1013".equals(result.errorCode)) {//需要升级
                showDialogWithTip("提示", result.errorMessage, "升级", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkUpdate();
                    }
                });
            } else {
                showToast(result.errorMessage);
            }
        }
        // This check runs whatever the success flag, so returned data always opens the redeem
        // request screen. The extra keys are spelled "orederid" and "sonOrederid", and type is 1.
        // This screen then finishes.
        if (result.data != null) {
            startActivityNeedUser(new EkIntent(InvNewMonthOrderDetailActivity.this, InvNewMonthRedeemRequestActivity.class).putExtra("orederid"
                    , orderId).putExtra("sonOrederid", sonOrderId).putExtra("type", 1), true);
            finish();
        }
    }

    /**
     * 格式化金额 x + x 元
     */
    private CharSequence formatAmount(InvNewMonthOrderDetailBean detailBean) {
        String welfare = "";
        String ordermoey = "";
        // A red packet of zero still counts, because only a negative or null amount is skipped.
        if (detailBean.redPacketAmount != null && !(detailBean.redPacketAmount < 0.0F)) {
            welfare = CommonUtil.formatAmount(detailBean.redPacketAmount) + "<font color='#ff0000'>(" + detailBean.redPacketType + ")</font>";
        }
        if (detailBean.orderAmount > 0) {
            ordermoey = CommonUtil.formatAmount(detailBean.orderAmount);
        }
        // " + " goes in only when both parts exist. With a red packet a of type T and an order
        // amount b, the text is "a(T) + b 元". With neither, the format leaves just " 元".
        String point = (!TextUtils.isEmpty(welfare) && !TextUtils.isEmpty(ordermoey)) ? " + " : "";
        String res = String.format("%s%s%s 元", welfare, point, ordermoey);
        return Html.fromHtml(res);
    }

    private void handleUpdateMessage(Message msg) {
        LoadResult<AppUpdateBean> result = (LoadResult<AppUpdateBean>) msg.obj;
        if (!result.success) {
            showLongToast(result.errorMessage);
        } else {
            AppUpdateBean update = result.data;
            // A missing bean, a missing updateType or updateType 3 all mean there is nothing to
            // install. Any other type opens downloadUrl with ACTION_VIEW.
            if (update == null || update.updateType == null || update.updateType == 3) {
                showToast("服务器暂无更新信息！");
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri content_url = Uri.parse(update.downloadUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    }

    /*****************************************************************
     * 数据请求
     ******************************************************************/
    private void loadDetail() {
        // The loading indicator shown here is hidden by the handler when the result message
        // arrives.
        showLoading();
        DataLoader<InvNewMonthOrderDetailBean, String> loader = new DataLoader<InvNewMonthOrderDetailBean, String>() {
            @Override
            public LoadResult<InvNewMonthOrderDetailBean> load(String s) {
                return investService.fetchNewMonthOrder(getAppUser().toSummary(), s);
            }
        };
        // sonOrderId is passed as the loader's argument s, and the result arrives as message code
        // 1.
        new AsyncTaskRunner<InvNewMonthOrderDetailBean, String>(handler, sonOrderId).execute(loader, 1);
    }

    private void requestRedeem() {
        showLoading();
        DataLoader<InvMyInvestNewMonthRedeemRequestBean, String> loader = new DataLoader<InvMyInvestNewMonthRedeemRequestBean, String>() {
            @Override
            public LoadResult<InvMyInvestNewMonthRedeemRequestBean> load(String s) {
                // The final 1 matches the type value this screen sends to the redeem screens.
                return investService.requestRedeem(getAppUser().toSummary(), s, 1);
            }
        };
        // Code 2 routes the result to handleRedeemMessage, where the loading indicator is hidden
        // before the result is handled.
        new AsyncTaskRunner<InvMyInvestNewMonthRedeemRequestBean, String>(handler, sonOrderId).execute(loader, 2);
    }

    private void checkUpdate() {
        DataLoader<AppUpdateBean, String> loader = new DataLoader<AppUpdateBean, String>() {
            @Override
            public LoadResult<AppUpdateBean> load(String s) {
                return updateService.fetchAppUpdate();
            }
        };
        // No argument is needed, because the loader ignores s. No loading indicator is shown here,
        // but the handler still calls hideLoading when code 3 arrives.
        new AsyncTaskRunner<AppUpdateBean, String>(handler, null).execute(loader, 3);

    }

    @Override
    public void initViews() {
        // The layout is set before any findViewById below, so those lookups resolve against this
        // screen's views.
        setContentView(R.layout.activity_invest_myinvest_new_month_detail);
        super.initViews();
        setTitleText("订单详情");
        contentLayout = (LinearLayout) findViewById(R.id.new_month_order_detail_all_lay);//外层总布局
        nameText = (TextView) findViewById(R.id.new_month_order_detail_tv_name);//投资标题

        protocolItem = (ListMenuItem) findViewById(R.id.new_month_order_detail_lmi_protocol);//投资协议书
        redeemDetailItem = (ListMenuItem) findViewById(R.id.new_month_order_detail_lmi_redeem_detail);//赎回详情
        infoList = (StaticListView) findViewById(R.id.new_month_order_detail_sl_info);//投资信息

        redeemLayout = (LinearLayout) findViewById(R.id.new_month_order_detail_ll_newmonth_redeem);//申请赎回
        redeemButton = (Button) findViewById(R.id.new_month_order_detail_btn_newmonth_redeem);
        redeemText = (TextView) findViewById(R.id.new_month_order_detail_tv_newmonth_redeem);

        redeemTipText = (TextView) findViewById(R.id.new_month_order_detail_tv_redeem_tip);//了解月月盈
    }

    @Override
    public void afterInitViews() {
        EventTracker.trackEvent(this, "账户", "订单详情", "页面", 1);
        // Both ids come from the launching intent under these keys. A missing extra leaves them
        // null, and null is then sent on to the loads and the next screens.
        orderId = getIntent().getStringExtra("new_month_order_detail_order_id");
        sonOrderId = getIntent().getStringExtra("new_month_order_detail_son_order_id");
        adapter = new KeyValueAdapter(this, R.layout.item_invest_myinvestdetail_list, items);
        infoList.setAdapter(adapter);

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message message) {
                // Every result code hides the loading indicator first. Codes other than 1–3 are
                // then ignored.
                hideLoading();
                switch (message.what) {
                    case 1:
                        handleDetailMessage(message);
                        break;
                    case 2:
                        handleRedeemMessage(message);
                        break;
                    case 3:
                        handleUpdateMessage(message);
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
        protocolItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreements screen opens only when hasContract is 2 and the agreements list
                // exists. The list is copied into a new ArrayList before it is attached to the
                // intent, and warmPrompt goes along with it. Otherwise, the noGenerateAgreements
                // message is shown if there is one, or nothing happens.
                if (detailBean.hasContract != null && detailBean.hasContract == 2 && detailBean.agreements != null) {
                    EkIntent intent = new EkIntent(InvNewMonthOrderDetailActivity.this,
                            InvMyInvestAgreementActivity.class);
                    ArrayList reports = new ArrayList<>();
                    reports.addAll(detailBean.agreements);
                    intent.putParam(reports);
                    intent.putExtra("warmPrompt", detailBean.warmPrompt);
                    startActivityNeedUser(intent, true);
                } else {
                    if (!TextUtils.isEmpty(detailBean.noGenerateAgreements)) {
                        showToast(detailBean.noGenerateAgreements);
                    }
                }
            }
        });
        // Always shown. The order ids are forwarded here under the keys orderId and sonOrderId,
        // which differ from the keys used for the redeem request screen.
        redeemDetailItem.setVisibility(View.VISIBLE);
        redeemDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(InvNewMonthOrderDetailActivity.this,
                        InvNewMonthRedeemDetailActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("sonOrderId", sonOrderId);
                intent.putExtra("type", 1);
                startActivityNeedUser(intent, true);
            }
        });
        redeemTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until the detail has loaded and supplied a non-empty link.
                if (detailBean != null) {
                    if (!TextUtils.isEmpty(detailBean.knowYueyueyingUrl)) {
                        openWebPage("了解月月盈", detailBean.knowYueyueyingUrl);
                    }
                }
            }
        });
        // The detail load starts once listeners are set, and it uses the handler and sonOrderId
        // from afterInitViews.
        loadDetail();
    }

    /**
     * Maps status codes 1–7 to labels, such as 2 → 已兑付 and 5 → 等待支付. Any other code gives an empty
     * string.
     */
    private String getStatusText(int orderStatus) {
        String text = "";
        switch (orderStatus) {
            case 1:
                text = "支付完成";
                break;
            case 2:
                text = "已兑付";
                break;
            case 3:
                text = "部分兑付";
                break;
            case 4:
                text = "已退款";
                break;
            case 5:
                text = "等待支付";
                break;
            case 6:
                text = "取消订单";
                break;
            case 7:
                text = "订单过期";
                break;
        }
        return text;
    }
}
