/*
 * Shows one investment order and lets the user act on it: redeem, transfer, set up or cancel
 * reinvestment, and open agreements, the insurance policy PDF and the repayment plan. Setup runs
 * in this order. initViews finds the views. afterInitViews reads the intent extras, attaches the
 * adapter, and loads the repayment plan and ad resources once. onResume asks the presenter for the
 * order detail every time the screen returns. The presenter reports back through the DetailView
 * callbacks; showDetail stores the bean and binds it. Click handlers read detailBean, so they
 * depend on a detail having arrived.
 */
package com.lornera.jubao.ui.investment.stable.order.detail;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.InvAgreementBean;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;
import com.lornera.jubao.beans.InvMyTransferInfoBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;
import com.lornera.jubao.util.AuthorizeHelper;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.CryptoUtils;
import com.lornera.jubao.util.RequestHelper;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.util.common.download.DownloadListener;
import com.lornera.jubao.model.InvestDetailHolder;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.permission.PermissionHelper;
import com.lornera.jubao.ui.investment.stable.order.InvOrderDetailRepayPlanActivity;
import com.lornera.jubao.ui.investment.stable.order.newmonth.InvNewMonthRedeemDetailActivity;
import com.lornera.jubao.ui.investment.stable.order.newmonth.request.InvNewMonthRedeemRequestActivity;
import com.lornera.jubao.ui.investment.transfer.InvMyInvestTransferHostoryActivity;
import com.lornera.jubao.ui.investment.transfer.InvMyInvestTransferRecordActivity;
import com.lornera.jubao.ui.investment.transfer.InvMyInvestTransferRequestActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.InvMyInvestAgreementActivity;
import com.lornera.jubao.view.activity.InvMyInvestReinvestEditActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.depository.DepositoryAuthorizeActivity;
import com.lornera.jubao.view.adapter.KeyValueAdapter;
import com.lornera.jubao.view.widget.ConfirmDialog;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.StaticListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements DetailView so that the presenter, which is built with this activity, can push results
 * back into the screen.
 */
public class InvMyInvestDetailActivity extends TitleBarActivity implements DetailView {

    private ImageView adImageView;

    /**
     * Copied from each detail in bindDetail and passed to the authorization calls; it stays 0
     * until the first detail arrives.
     */
    private int businessType;

    /**
     * Every load and action goes through this presenter, and each result returns via showDetail,
     * showRepayPlan, showResources, showTransferList, onOrderCancelled or onAutoInvestCancelled.
     */
    private DetailPresenter presenter = new DetailPresenter(this);

    private TextView accountBalanceText;
    private LinearLayout newMonthRedeemContainer;
    private TextView newMonthRedeemText;
    private Button newMonthRedeemButton;
    private LinearLayout reinvestContainer;
    private ListMenuItem borrowerInfoItem;

    private ConfirmDialog cancelReinvestDialog;

    /**
     * Held in a static field, so all instances of this activity share it; the prompt's own cancel
     * listener closes it through this reference.
     */
    private static ConfirmDialog activeAuthDialog;

    /**
     * Read from the intent extra INTENT_KEY_PARAM_COMMEN in afterInitViews and used as the key for
     * every presenter request.
     */
    protected String orderId;

    private TextView productNameText;
    private StaticListView infoListView;
    private ListMenuItem agreementItem;
    private ListMenuItem insuranceItem;
    private ListMenuItem redeemDetailItem;
    private ListMenuItem transferRecordItem;
    private ListMenuItem repayPlanItem;
    private Button redeemButton;
    private TextView redeemTipText;
    private Button transferButton;
    private TextView reinvestEditText;
    private TextView reinvestLabelText;
    private TextView reinvestRateText;
    private TextView reinvestAmountText;
    private TextView reinvestTipText;
    private KeyValueAdapter infoAdapter;
    /**
     * Backing list for infoAdapter; bindDetail clears and refills this same list, so the adapter
     * keeps its reference and only needs notifyDataSetChanged.
     */
    private List<OptionItem> infoItems = new ArrayList<OptionItem>();
    /**
     * Filled by showRepayPlan; the repayment-plan item shows a toast instead of opening the plan
     * screen while this list is empty.
     */
    private List<InvMyInvestDetailRepayPlanBean> repayPlans = new ArrayList<InvMyInvestDetailRepayPlanBean>();
    /**
     * Null until the first showDetail; the agreement, redeem, transfer-record and repayment-plan
     * handlers all read it.
     */
    private InvMyInvestDetailBean detailBean;

    /**
     * 0 means create a reinvest setting and 1 means modify one; it is sent as the edit_mode extra
     * to the reinvest editor.
     */
    private int reinvestEditMode;

    /**
     * When it equals "1", bindDetail hides the redeem, transfer and new-month redeem buttons.
     */
    private String sourceFlag;

    /**
     * Maps autoRecordStatus codes 0 to 7 to a label; any other code gives empty text. For example,
     * 6 gives the cancelled label, which bindDetail also uses to choose the orange reason format.
     */
    private CharSequence getReinvestStatusText(Integer status) {
        String t = "";
        switch (status) {
        case 0:
            t = "不续投";
            break;
        case 1:
            t = "续投";
            break;
        case 2:
            t = "续投中";
            break;
        case 3:
            t = "部分续投";
            break;
        case 4:
            t = "续投成功";
            break;
        case 5:
            t = "成功";
            break;
        
        case 6:
            t = "续投已取消";
            break;
        case 7:
            t = "续投失败";
            break;
        }
        return t;
    }

    /**
     * Maps orderStatus codes to a label; codes not listed, such as 8, 9, 11 or 12, give an empty
     * string. Code 2 is the settled status that other methods test to hide actions.
     */
    private String getOrderStatusText(int status) {
        switch (status) {
        case 1:
            return "支付完成";
        case 2:
            return "已兑付";
        case 3:
            return "部分兑付";
        case 4:
            return "已退款";
        case 5:
            return "等待支付";
        case 6:
            return "取消订单";
        case 7:
            return "订单过期";
        case 10:
            return "退款中";
        case 13:
            return "已完结";
        }
        return "";
    }

    /**
     * 订单是否存在合同
     */
    private boolean hasAgreements(InvMyInvestDetailBean detail) {
        // Returns true only when hasContract is 2 and at least one agreement has a non-empty URL.
        // It reads the detailBean field rather than its argument, so it reflects the bean last
        // passed to showDetail.
        if (detailBean.hasContract != null && detailBean.hasContract == 2) {
            if (detailBean.agreements != null) {
                for (InvAgreementBean agreement : detailBean.agreements) {
                    if (agreement != null && !CommonUtil.isEmpty(agreement.agreementUrl)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Pushes one detail into every part of the screen. The redeem and transfer buttons are updated
     * first so that the sourceFlag check below can override the visibility they set.
     */
    private void bindDetail(final InvMyInvestDetailBean detail) {
        businessType = detail.businessType;
        updateRedeemButton(detail);
        updateTransferButton(detail);

        agreementItem.setVisibility(View.VISIBLE);
        // 项目来源为4且保险地址存在时才显示
        insuranceItem.setVisibility(detail.projectSource != null && detail.projectSource == 4 &&!CommonUtil.isEmpty(detail.huaAnInsuranceUrl)? View.VISIBLE: View.GONE);
        repayPlanItem.setVisibility(View.VISIBLE);

        // Runs after updateRedeemButton and updateTransferButton, so a screen opened with flag "1"
        // keeps these buttons hidden whatever the order state.
        if (!CommonUtil.isEmpty(sourceFlag) && sourceFlag.equals("1")) {
            //跳过来的不显示 赎回等按钮
            redeemButton.setVisibility(View.GONE);
            transferButton.setVisibility(View.GONE);
            newMonthRedeemButton.setVisibility(View.GONE);
        }

        // The redeem detail row is shown only when haveRedeemRecord is exactly 1; null or any
        // other value hides it.
        if (detail.haveRedeemRecord != null && detail.haveRedeemRecord == 1) {
            redeemDetailItem.setVisibility(View.VISIBLE);
        } else {
            redeemDetailItem.setVisibility(View.GONE);
        }
        // This row is only ever made visible here and never hidden, so once shown it stays visible
        // across reloads.
        if (detail.transOrderRecord != null && !detail.transOrderRecord.isEmpty()) {
            transferRecordItem.setVisibility(View.VISIBLE);
        }
        if(detail.transOrderRecord != null && !detail.transOrderRecord.isEmpty()){
            // Adds a title-bar action that opens the transfer history screen with the whole stored
            // detail bean.
            setRightAction("历史订单", -1, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EkIntent intent = new EkIntent(InvMyInvestDetailActivity.this, InvMyInvestTransferHostoryActivity.class);
                    intent.putParam(detailBean);
                    startActivity(intent);
                }
            });
        }
        // The local list shadows the field; its items are copied into the field list so the
        // adapter sees them.
        List<OptionItem> infoItems = buildInfoItems(detail);
        this.infoItems.clear();
        this.infoItems.addAll(infoItems);
        infoAdapter.notifyDataSetChanged();

        // The reinvest block appears only when isCanXt is 1. Its action text comes from
        // updateReinvestSection, and its label, reason, balance and amount come from the detail.
        if (detail.isCanXt == 1) {
            updateReinvestSection(detail);
            reinvestLabelText.setText(getReinvestStatusText(detail.autoRecordStatus));
            if (!TextUtils.isEmpty(detail.termUpperLimit)) {
                String appendHtml = "(" + detail.termUpperLimit + ")";
                // For status 6 the termUpperLimit text is shown as a reason in orange. Otherwise
                // it is just wrapped in parentheses; for example, a value X becomes "(X)".
                if (detail.autoRecordStatus == 6) {
                    appendHtml = "<font color='#FF6600'> <tt>  (原因：" + detail.termUpperLimit + " ) </tt> </font> ";
                }
                reinvestRateText.setText(Html.fromHtml(appendHtml));
            }
            if (!TextUtils.isEmpty(detail.reason)) {
                reinvestTipText.setText(detail.reason);
            }
            accountBalanceText.setText(CommonUtil.formatAmount(detail.availableBalance));
            reinvestAmountText.setText(CommonUtil.formatAmount(detail.amount));
            reinvestContainer.setVisibility(View.VISIBLE);
        } else {
            reinvestContainer.setVisibility(View.GONE);
        }

        // The borrower row is shown with a web-page link only when the detail carries a borrower
        // information URL.
        if (!CommonUtil.isEmpty(detail.borrowerInformationUrl)) {
            borrowerInfoItem.setVisibility(View.VISIBLE);
            borrowerInfoItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openWebPage("借款人信息", detail.borrowerInformationUrl);
                }
            });
        } else {
            borrowerInfoItem.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the reinvest action from autoRecordStatus. Status 0 offers setup behind an
     * authorization check, status 1 opens the editor directly to modify, status 2 offers
     * cancellation through a confirm dialog, and statuses 3 to 7 hide the action.
     */
    private void updateReinvestSection(final InvMyInvestDetailBean detail) {
        switch (detail.autoRecordStatus) {
        case 0:
            // orderStatus 2 is the settled order, so no reinvest setup is offered.
            if (detail.orderStatus == 2) {
                reinvestEditText.setVisibility(View.GONE);
            } else {
                reinvestEditText.setText("设置续投");
                reinvestEditMode = 0;
                reinvestEditText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        com.evtelin.analytics.AnalyticsTracker.onEvent(InvMyInvestDetailActivity.this, "AccountContinueInvestSetButton");

                        com.evtelin.EventTracker.trackEvent(InvMyInvestDetailActivity.this, "账户", "设置续投", "按钮", 1);

                        // Setup is gated on the depository authorization for the current user
                        // summary and businessType. Only an authorized user reaches the editor.
                        AuthorizeHelper.authorize(
InvMyInvestDetailActivity.this, getAppUser().toSummary(), new AuthorizeHelper.AuthorizeCallback() {
                            // onAuthorized opens the reinvest edit screen directly. onUnauthorized,
                            // which receives the entries still to be authorized, shows the
                            // authorization prompt instead.
                            @Override
                            public void onAuthorized() {
                                EkIntent intent = new EkIntent(InvMyInvestDetailActivity.this, InvMyInvestReinvestEditActivity.class);
                                intent.putExtra("edit_mode", reinvestEditMode);
                                intent.putExtra("order_id", detail.orderId);
                                // The editor receives principal plus interest. For example,
                                // orderAmt 1000 with interest 50 sends 1050.
                                intent.putExtra("order_amt", detail.orderAmt + detail.interest);
                                startActivity(intent);
                            }

                            @Override
                            public void onUnauthorized(List<DepAuthorizeInfoBean> authInfo) {
                                // 没有授权，弹出授权提示，跳转到授权对话框
                                activeAuthDialog = new ConfirmDialog(InvMyInvestDetailActivity.this, "授权操作", "您的账号未授权设置续投，请设置授权", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (activeAuthDialog != null) {
                                            activeAuthDialog.cancel();
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The confirm button opens the authorization screen for
                                        // this businessType. The prompt is not dismissed here, so
                                        // it stays open behind that screen.
                                        DepositoryAuthorizeActivity.start(InvMyInvestDetailActivity.this, 1, businessType, null);
                                    }
                                });
                                activeAuthDialog.show();
                                // The OK label is replaced after show, so the prompt's button
                                // reads the authorize text instead of the dialog's default.
                                activeAuthDialog.setOkText("去授权");
                            }
                        }, businessType);
                    }
                });
            }
            break;

        case 1:
            reinvestEditText.setText("修改续投");
            // Modifying skips the authorization check that setup in status 0 performs.
            reinvestEditMode = 1;
            reinvestEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    com.evtelin.analytics.AnalyticsTracker.onEvent(InvMyInvestDetailActivity.this, "AccountContinueInvestChangeButton");

                    EkIntent intent = new EkIntent(InvMyInvestDetailActivity.this, InvMyInvestReinvestEditActivity.class);
                    intent.putExtra("edit_mode", reinvestEditMode);
                    intent.putExtra("order_id", detail.orderId);
                    intent.putExtra("order_amt", detail.orderAmt + detail.interest);
                    startActivity(intent);
                }
            });
            break;

        case 2:
            reinvestEditText.setText("取消续投");
            // A new dialog is built on each bind. Its confirm button asks the presenter to cancel
            // reinvestment, and onAutoInvestCancelled later dismisses this same dialog.
            cancelReinvestDialog = new ConfirmDialog(this, "确定取消本次续投吗？", "取消续投，投资本息将在产品到期后转至您的账户余额。", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelReinvestDialog.dismiss();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    presenter.cancelAutoInvest(detail.orderId);
                }
            });

            reinvestEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The button labels are set each time the dialog is shown, just after show.
                    cancelReinvestDialog.show();
                    cancelReinvestDialog.setOkText("取消续投");
                    cancelReinvestDialog.setCancelText("暂不取消");
                }
            });
            break;

        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            reinvestEditText.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Builds the key/value rows for the info list and also sets the product name as a side effect.
     * The rows are status, order number, principal, expected return, rate, term, and the extra
     * rows for repayMode 6.
     */
    private List<OptionItem> buildInfoItems(final InvMyInvestDetailBean detail) {
        productNameText.setText(detail.productName);
        List<OptionItem> infoItems = new ArrayList<OptionItem>();
        infoItems.add(new OptionItem("项目状态", Html.fromHtml("<font color='#ff0000'>" + getOrderStatusText(detail.orderStatus) + "</font>")));
        infoItems.add(new OptionItem("订单号", detail.orderId));

        String hbStr = "";
        // The red-packet part is added only for a positive amount, in red, followed by the
        // red-packet type in parentheses.
        if (detail.redPacketAmount != null && detail.redPacketAmount > 0) {
            hbStr = "<font color='#ff0000'>" + CommonUtil.formatAmount(detail.redPacketAmount) + "元</font>" + "（" + detail.redacketype + "）";
        }

        String jbStr = "";
        if (detail.holdAmt > 0) {
            jbStr = CommonUtil.formatAmount(detail.holdAmt) + "元";
        }

        // A "+" joins the two parts only when both are present. With only one part there is no
        // plus, and with neither the row falls back to "0.00元".
        hbStr += ((!TextUtils.isEmpty(hbStr) && !TextUtils.isEmpty(jbStr)) ? "+" : "") + jbStr;

        infoItems.add(new OptionItem("投资本金", TextUtils.isEmpty(hbStr) ? "0.00元" : Html.fromHtml(hbStr)));
        String couponName = TextUtils.isEmpty(detail.couponType) ? "卡券" : detail.couponType;
        // A positive coupon amount is appended to the expected return with a leading "+". A
        // missing coupon type is shown with the generic card label.
        String juanStr = detail.couponAmount != null && detail.couponAmount > 0 ?
                ("+<font color='#ff0000'>" + CommonUtil.formatAmount(detail.couponAmount) + "元</font>" + "（" + couponName + "）") : "";
        infoItems.add(new OptionItem("预计到期收益", Html.fromHtml(CommonUtil.formatAmount(detail.actualInterest) + "元" + juanStr)));
        // The productType extra 2 switches the rate label to the borrowing-rate wording; any other
        // value, or a missing extra read as -1, keeps the yield label.
        if (2 == getIntent().getIntExtra("productType", -1)) {
            infoItems.add(new OptionItem("预期年化借款利率", detail.annRev));
        } else {
            infoItems.add(new OptionItem("预期年化收益率", detail.annRev));
        }
        // Both dates are parsed as yyyy-MM-dd and shown as yyyy.MM.dd, joined by "-" and followed
        // by the period in days.
        Date startDate = CommonUtil.parseDate(detail.startDate, "yyyy-MM-dd");
        Date endDate = CommonUtil.parseDate(detail.repayDate, "yyyy-MM-dd");
        String startText = CommonUtil.formatDate(startDate, "yyyy.MM.dd");
        String endText = CommonUtil.formatDate(endDate, "yyyy.MM.dd");
        infoItems.add(new OptionItem("投资期限", startText + "-" + endText + " " + detail.investPeriod + "天"));
        // repayMode 6 adds the final due date, in yyyy-MM-dd, and the total expected interest.
        if(null!=detail.repayMode&&detail.repayMode==6){
            infoItems.add(new OptionItem("最终到期日", CommonUtil.formatDate(endDate, "yyyy-MM-dd")));
            infoItems.add(new OptionItem("预计总收益",CommonUtil.formatAmount(detail.interest)+"元"));
        }

        return infoItems;
    }

    /**
     * The transfer button is handled only for a non-null orderStatus other than 2. With saleStatus
     * 0, couldTrans 1 shows a disabled apply button, 2 an enabled one, 3 a disabled in-progress
     * label, and anything else hides it.
     */
    private void updateTransferButton(InvMyInvestDetailBean detail) {
        if (detail.orderStatus != null && detail.orderStatus != 2) {
            if (detail.saleStatus != null && detail.saleStatus == 0) {
                switch (detail.couldTrans) {
                case 1:
                    transferButton.setVisibility(View.VISIBLE);
                    transferButton.setText("申请转让");
                    transferButton.setEnabled(false);
                    break;

                case 2:
                    transferButton.setVisibility(View.VISIBLE);
                    transferButton.setText("申请转让");
                    transferButton.setEnabled(true);
                    break;

                case 3:
                    transferButton.setVisibility(View.VISIBLE);
                    transferButton.setText("转让中");
                    transferButton.setEnabled(false);
                    break;

                default:
                    transferButton.setVisibility(View.GONE);
                    break;
                }
            } else {
                // Any saleStatus other than 0 gets the apply text with the button disabled, and
                // its visibility is left as it was.
                transferButton.setText("申请转让");
                transferButton.setEnabled(false);
            }
        }
        else{
            redeemButton.setVisibility(View.GONE);
        }
    }

    /**
     * The redeem button starts hidden. couldRedeem 0 shows it disabled, 1 enabled, and 3 as a
     * disabled redeemed label; any other value leaves it hidden.
     */
    private void updateRedeemButton(InvMyInvestDetailBean detail) {
        redeemButton.setVisibility(View.GONE);
        switch (detail.couldRedeem) {
        case 0:
            redeemButton.setText("赎回");
            redeemButton.setVisibility(View.VISIBLE);
            redeemButton.setEnabled(false);
            break;

        case 1:
            redeemButton.setText("赎回");
            redeemButton.setVisibility(View.VISIBLE);
            redeemButton.setEnabled(true);
            break;

        case 3:
            redeemButton.setText("已赎回");
            redeemButton.setVisibility(View.VISIBLE);
            redeemButton.setEnabled(false);
            break;
        }
    }

    /**
     * Maps a URL to its cache file and returns null for an empty URL. The file goes in the
     * external "pdf" files directory when storage is mounted, otherwise in an internal "pdf"
     * directory. Its name is the URL's hash plus ".pdf", so the same URL always maps to the same
     * file.
     */
    private File getPdfFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        File downloadDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            downloadDir = getExternalFilesDir("pdf");
        } else {
            downloadDir = new File(getFilesDir(), "pdf");
        }
        String fileName = CryptoUtils.hash(url) + ".pdf";
        return new File(downloadDir, fileName);
    }

    @Override
    public void showDetail(InvMyInvestDetailBean detail) {
        detailBean = detail;
        bindDetail(detail);
    }

    void openPdf(File pdfFile) {
        if (pdfFile.exists()) {
            // The file is handed to the system viewer by file URI with the PDF MIME type.
            Uri file = Uri.fromFile(pdfFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(file, "application/pdf");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showMessage("没有找到能打开pdf的应用！");
            }
        }
    }

    /**
     * Bundles the stored detail and the fetched transfer list into one holder for the transfer
     * request screen; it is reached after the transfer button asks the presenter for transfer
     * info.
     */
    @Override
    public void showTransferList(List<InvMyTransferInfoBean> transferList) {
        InvestDetailHolder holder = new InvestDetailHolder();
        holder.detail = detailBean;
        holder.transfers = transferList;
        EkIntent intent = new EkIntent(InvMyInvestDetailActivity.this, InvMyInvestTransferRequestActivity.class);
        intent.putParam(holder);
        startActivity(intent);
    }

    @Override
    public void showRepayPlan(List<InvMyInvestDetailRepayPlanBean> planList) {
        // Appends the plans; a null or empty list leaves repayPlans unchanged.
        if (planList != null && planList.size() != 0) {
            repayPlans.addAll(planList);
        }
    }

    /**
     * Scans the loaded resources, stops at the first one with a null type, and acts only on type
     * 31, the same type requested in afterInitViews.
     */
    @Override
    public void showResources(List<AppResourceBean> list) {
        for (int i = 0; i < list.size(); i++) {
            final AppResourceBean resource = list.get(i);
            if (resource.type == null) {
                break;
            }
            switch (resource.type) {
            case 31:

                // An empty type-31 resource hides the ad and ends the whole scan.
                if (resource.datalist == null || resource.datalist.isEmpty()) {
                    adImageView.setVisibility(View.GONE);
                    return;
                }

                adImageView.setVisibility(View.VISIBLE);
                // Only the first item in the resource is shown.
                final AppResourceBean.AppResourceItem item = resource.datalist.get(0);
                if (!TextUtils.isEmpty(item.img_src)) {
                    int screenWidth = ScreenUtils.getScreenWidth(this);
                    ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
                    // The ad is sized to the full screen width, and its height is capped at three
                    // times that width.
                    layoutParams.width = screenWidth;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    adImageView.setLayoutParams(layoutParams);
                    adImageView.setMaxWidth(screenWidth);
                    adImageView.setMaxHeight(screenWidth * 3);
                    Picasso.with(this).load(item.img_src).into(adImageView);
                }
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is handed to the home activity found through the application,
                        // which decides what the ad item does.
                        EkApp app = (EkApp) getApplication();
                        AppHomeActivity homeActivity = (AppHomeActivity) app.findActivity(AppHomeActivity.class);
                        homeActivity.handleAdItem(item);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void initViews() {
        // The layout is set before super.initViews, and every view is then looked up here;
        // bindDetail needs them all to be non-null.
        setContentView(R.layout.activity_invest_myinvest_detail);
        super.initViews();

        setTitleText("订单详情");
        productNameText = (TextView) findViewById(R.id.detail_name);
        agreementItem = (ListMenuItem) findViewById(R.id.myinvest_detail_xy);
        insuranceItem = (ListMenuItem) findViewById(R.id.myinvest_detail_dzbd);
        redeemDetailItem = (ListMenuItem) findViewById(R.id.myinvest_detail_redeem_detail);
        transferRecordItem = (ListMenuItem) findViewById(R.id.myinvest_transfer_record_ll);
        repayPlanItem = (ListMenuItem) findViewById(R.id.myinvest_detail_repayplan);
        redeemButton = (Button) findViewById(R.id.myinvest_detail_buy_back);
        transferButton = (Button) findViewById(R.id.myinvest_detail_transfer);
        infoListView = (StaticListView) findViewById(R.id.listview_invest_myinvest_detail);
        reinvestEditText = (TextView) findViewById(R.id.tv_myinvest_reinvest_edit);
        reinvestLabelText = (TextView) findViewById(R.id.tv_myinvest_reinvest_label);
        accountBalanceText = (TextView) findViewById(R.id.tv_myinvest_reinvest_account_amount);
        reinvestAmountText = (TextView) findViewById(R.id.tv_myinvest_reinvest_amount);
        reinvestTipText = (TextView) findViewById(R.id.tv_myinvest_reinvest_tip);
        reinvestRateText = (TextView) findViewById(R.id.tv_myinvest_reinvest_name);
        reinvestContainer = (LinearLayout) findViewById(R.id.ll_myinvest_reinvest_container);
        newMonthRedeemContainer = (LinearLayout) findViewById(R.id.myinvest_detail_ll_newmonth_redeem);
        newMonthRedeemButton = (Button) findViewById(R.id.myinvest_detail_btn_newmonth_redeem);
        newMonthRedeemText = (TextView) findViewById(R.id.myinvest_detail_tv_newmonth_redeem);
        redeemTipText = (TextView) findViewById(R.id.myinvest_detail_tv_redeem_tip);
        borrowerInfoItem = (ListMenuItem) findViewById(R.id.myinvest_detail_lender);

        adImageView = (ImageView) findViewById(R.id.img_app_order_detail_ad);
    }

    protected void downloadPdf(String url) {
        // Called only after storage permission is granted. An empty URL gives a null file and
        // nothing happens.
        final File pdfFile = getPdfFile(url);
        if (pdfFile == null) {
            return;
        }

        // A cached file is reused only when it is non-empty, so a zero-length file from a failed
        // attempt is downloaded again.
        if (pdfFile != null && pdfFile.exists() && pdfFile.length() > 0) {
            openPdf(pdfFile);
            return;
        }

        // The download shows loading on start. On failure it hides loading and shows a message; on
        // success it opens the file and then hides loading.
        RequestHelper.downloadToFile(url, pdfFile, new DownloadListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFail() {
                hideLoading();
                showMessage("文件下载失败！");
            }

            @Override
            public void onSuccess() {
                openPdf(pdfFile);
                hideLoading();
            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the screen shows fresh redeem, transfer and reinvest
        // state after returning from the editor, authorization or redeem screens.
        presenter.loadInvestDetail(orderId);
    }

    @Override
    public void afterInitViews() {
        //添加统计事件
        com.evtelin.EventTracker.trackEvent(this, "理财", "订单详情", "页面", 1);
        com.evtelin.analytics.AnalyticsTracker.onEvent(this, "AccountMyinvestmentPage");
        // The optional second extra is the flag that hides actions; the first is the order id used
        // by every request.
        sourceFlag = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMENSECOND");
        orderId = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");
        infoAdapter = new KeyValueAdapter(this, R.layout.item_invest_myinvestdetail_list, infoItems);
        infoListView.setAdapter(infoAdapter);

        // The repayment plan and the type-31 ads are requested only once here, not on each resume.
        presenter.loadRepayPlan(orderId);
        presenter.loadResources(String.valueOf(31));
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        agreementItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(InvMyInvestDetailActivity.this, "AccountMyinvestmentDetailAgreementButton");

                // Agreements are copied into an ArrayList for the agreement screen. Without any
                // usable agreement URL, the detail's explanatory text is shown as a toast if it is
                // present.
                if (hasAgreements(detailBean)) {
                    EkIntent intent = new EkIntent(InvMyInvestDetailActivity.this, InvMyInvestAgreementActivity.class);
                    ArrayList<InvAgreementBean> list = new ArrayList<>();
                    list.addAll(detailBean.agreements);
                    intent.putParam(list);
                    intent.putExtra("warmPrompt", detailBean.warmPrompt);
                    startActivityNeedUser(intent, true);
                } else {
                    if (!TextUtils.isEmpty(detailBean.noGenerateAgreements)) {
                        showToast(detailBean.noGenerateAgreements);
                    }
                }

            }
        });

        insuranceItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 必须是项目来源为4且保险地址存在才下载保单
                if(detailBean!=null&& detailBean.projectSource != null && detailBean.projectSource == 4 &&!CommonUtil.isEmpty(detailBean.huaAnInsuranceUrl)) {
                    // Storage write permission is requested before the policy PDF is downloaded;
                    // denial only shows a message.
                    PermissionHelper.requestPermission(InvMyInvestDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                downloadPdf(detailBean.huaAnInsuranceUrl);
                            }

                            @Override
                            public void onDenied() {
                                showMessage("示例应用被禁止访问外部存储！不能使用此功能");
                            }
                        });
                }
            }
        });

        redeemButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens while redeemType is null. Type 2 opens the new-month redeem
                // request, passing orderId as both the order and sub-order ids.
                if (detailBean.redeemType == null) {
                    return;
                }
                if (detailBean.redeemType == 2) {
                    EkIntent intentcl = new EkIntent(InvMyInvestDetailActivity.this, InvNewMonthRedeemRequestActivity.class);
                    intentcl.putExtra("orederid", orderId);
                    intentcl.putExtra("sonOrederid", orderId);
                    intentcl.putExtra("type", 2);
                    startActivityNeedUser(intentcl, true);
                } else {
                    // Other redeem types confirm first, showing the interest that will be lost.
                    // Confirming cancels the order, and onOrderCancelled then reloads the detail.
                    String str = String.format("赎回后将不再获得%s元收益", CommonUtil.formatAmount(detailBean.redeemInterest));
                    showDialog(str, "确认赎回", null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            presenter.cancelOrder(orderId);
                        }
                    });
                }
            }
        });

        redeemDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转赎回详情页
                EkIntent intent = new EkIntent(InvMyInvestDetailActivity.this, InvNewMonthRedeemDetailActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("sonOrderId", orderId);
                intent.putExtra("type", 2);
                startActivityNeedUser(intent, true);
            }
        });

        transferRecordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(InvMyInvestDetailActivity.this, InvMyInvestTransferRecordActivity.class);
                // The transfer records list is cast to ArrayList so it can be passed as the screen
                // parameter.
                intent.putParam((ArrayList) detailBean.transOrderRecord);
                startActivity(intent);
            }
        });
        transferButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(InvMyInvestDetailActivity.this, "transfer_button");
                com.evtelin.EventTracker.trackEvent(InvMyInvestDetailActivity.this, "账户", "申请转让按钮", "按钮", 1);
                // Fetches transfer info first; the presenter's reply arrives in showTransferList,
                // which opens the request screen.
                presenter.loadTransferInfo(orderId);
            }
        });
        repayPlanItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Nothing happens before a detail with an order id has loaded. The plan list,
                // order id and businessType are passed as extras.
                if (detailBean != null && !TextUtils.isEmpty(detailBean.orderId)) {
                    if (repayPlans == null || repayPlans.size() == 0) {
                        showToast("还款计划暂未生成！");
                    } else {
                        // 还款计划
                        EkIntent intent = new EkIntent(InvMyInvestDetailActivity.this, InvOrderDetailRepayPlanActivity.class);
                        intent.putExtra("INTENT_KEY_MYINVEST_DETAILS_ORDERID", detailBean.orderId);
                        intent.putExtra("INTENT_KEY_MYINVEST_DETAILS_REPAYPLANLIST", (Serializable) repayPlans);
                        intent.putExtra("bisId", detailBean.businessType);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onOrderCancelled() {
        showToast("赎回成功！");
        // Reloads the detail so the buttons reflect the redeemed order.
        presenter.loadInvestDetail(orderId);
    }

    @Override
    public void onAutoInvestCancelled() {
        Toast.makeText(this, "恭喜您，取消续投成功！", Toast.LENGTH_SHORT).show();
        // Dismisses the same dialog whose confirm started the cancellation, then leaves the
        // screen.
        cancelReinvestDialog.dismiss();
        handleBackPress();
    }
}
