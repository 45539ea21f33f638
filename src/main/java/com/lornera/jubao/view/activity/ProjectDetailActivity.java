/*
 * Shows one investment project's details and walks a logged-in user through a chain of server
 * checks before creating a purchase order. initData reads the cached config, then getData loads
 * the project into detailBean and setContent fills the views; the plus and minus buttons then
 * change the share count held in numberTV. The buy button starts a fixed callback chain: doCheck
 * (profile), then getLeaveNum (remaining shares), then getWalletInfo (wallet state), then
 * getSetPassword, then commit. getBankTXInfo is a side branch for users without wallet data. Each
 * step runs only from the previous step's success callback, and each failure ends the chain with a
 * toast or a notice dialog.
 */
package com.lornera.jubao.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.manager.DownloadManager;
import com.lornera.jubao.domain.BankTXInfoParserBean;
import com.lornera.jubao.domain.BaseDataParserBean;
import com.lornera.jubao.domain.ConfigParserBean;
import com.lornera.jubao.domain.CreateOrderParserBean;
import com.lornera.jubao.domain.LeaveNumParserBean;
import com.lornera.jubao.domain.SYContentParserBean;
import com.lornera.jubao.domain.SYParserBean;
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.domain.WalletInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

/**
 * The click handler for the three buttons is this activity, registered in initView; onClick
 * switches on the view id.
 */
public class ProjectDetailActivity extends BaseActivity {

    /**
     * Content container, made visible only at the end of setContent after the project data is
     * filled in.
     */
    private LinearLayout contentLayout;

    private TextView nameTV;

    /**
     * Project summary fields: total for the minimum shares, annual yield text, period value and
     * unit label, guarantor and repayment mode.
     */
    private TextView detailTouzhuTV, detailNianHuaTV, detailQiXianTV, detailQiXianLabelTV, detailDanBaoTV,
            detailFuXiFangShiTV;

    /**
     * numberTV's text is the selected share count; the buttons, setContent, getLeaveNum and commit
     * all parse it back with Integer.parseInt.
     */
    private TextView restNumTV, numberTV, buyMoneyTV, preGetTV;

    /**
     * numberIV decreases the count, addNumberIV increases it, and detailBtn starts the purchase.
     */
    private Button numberIV, addNumberIV, detailBtn;

    /**
     * Built in initData, so it exists before any step of the purchase chain shows a dialog.
     */
    private CustomDialog customDialog;

    /**
     * Holds the notice dialog shown most recently, so that its own OK listener can dismiss it
     * through this field.
     */
    private Dialog currentDialog;

    /**
     * Null until getData's callback succeeds; onClick and later chain steps read it without
     * checks, so any exception they raise is caught and logged.
     */
    private SYContentParserBean detailBean;

    /**
     * Remaining shares, first set from the detail response and then replaced by the fresh count in
     * getLeaveNum.
     */
    private int restNum;

    /**
     * Stays true unless initData finds the config entry that switches payment off; when false the
     * buy button shows the not-opened toast instead of calling doCheck.
     */
    private boolean canPay = true;

    /**
     * Binds every view; it must run before initData, because setContent and the click cases write
     * to these fields.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_period_invest);

        contentLayout = (LinearLayout) findViewById(R.id.project_detail_content_layout);

        nameTV = (TextView) findViewById(R.id.project_detail_name_tv);
        detailTouzhuTV = (TextView) findViewById(R.id.project_detail_touzhu_tv);
        detailNianHuaTV = (TextView) findViewById(R.id.project_detail_nianhua_tv);
        detailQiXianTV = (TextView) findViewById(R.id.project_detail_qixian_tv);
        detailQiXianLabelTV = (TextView) findViewById(R.id.project_detail_qixian_label);
        detailDanBaoTV = (TextView) findViewById(R.id.project_detail_danbao_tv);
        detailFuXiFangShiTV = (TextView) findViewById(R.id.project_detail_fuxifangshi_tv);
        restNumTV = (TextView) findViewById(R.id.project_detail_remain_tv);
        numberIV = (Button) findViewById(R.id.plus_number_iv);
        numberTV = (TextView) findViewById(R.id.plus_number_tv);
        addNumberIV = (Button) findViewById(R.id.add_number_iv);
        buyMoneyTV = (TextView) findViewById(R.id.project_detail_buy_money_tv);
        preGetTV = (TextView) findViewById(R.id.project_detail_pre_get_tv);
        detailBtn = (Button) findViewById(R.id.project_detail_btn);

        numberIV.setOnClickListener(this);
        addNumberIV.setOnClickListener(this);
        detailBtn.setOnClickListener(this);
    }

    /**
     * Reads the payment switch from the cached config, then requests the project detail; any
     * exception, such as a parse failure, is caught and logged.
     */
    @Override
    protected void initData() {
        try {
            setTitle("产品详情");
            showBackBtn();

            customDialog = new CustomDialog(this);

            // Parses the config JSON saved under SP_MAIN_CONFIG; if nothing was cached, bean may
            // be null, and the null check below skips the loop.
            ConfigParserBean bean = new Gson().fromJson(
                    Utility.getStringFromMainSP(this, "SP_MAIN_CONFIG"), ConfigParserBean.class);
            if (bean != null) {
                if (bean.getContent() != null && bean.getContent().size() > 0) {
                    for (int i = 0; i < bean.getContent().size(); i++) {
                        // Only entries of type 3 matter here; the contents value "2" turns off
                        // canPay, and any other value leaves it true.
                        switch (bean.getContent().get(i).getType()) {
                            case 3:
                                if (Utility.isNotNull(bean.getContent().get(i).getContents())) {
                                    if (bean.getContent().get(i).getContents().equals("2")) {
                                        canPay = false;
                                    }
                                }
                                break;
                        }
                    }
                }
            }

            // The detail request runs after canPay is settled, but canPay is only read later, when
            // the buy button is clicked.
            getData();
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Every branch reads detailBean, so a tap before the detail has loaded ends in the catch and
     * is only logged.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.plus_number_iv: // 数量减少
                    // The count is parsed from the displayed text rather than kept in a field.
                    int num1 = Integer.parseInt(numberTV.getText().toString());
                    // Decreases while the count is above share_min, or while it is above restNum
                    // and positive. Example: share_min 5, restNum 3, count 6 becomes 5; count 3
                    // stays, because 3 > 5 and 3 > 3 are both false.
                    if (num1 > detailBean.getShare_min() || (num1 > restNum && num1 > 0)) {
                        num1 -= 1;
                        numberTV.setText(String.valueOf(num1));
                        // Grouping commas are stripped from share_amt before parsing. Example:
                        // "1,000" with count 5 gives 5000 for getSepValue.
                        buyMoneyTV.setText("¥"
                                + Utility.getSepValue(num1
                                        * Double.parseDouble(detailBean.getShare_amt().replace(",", ""))));
                        // Expected return is the count times the per-share interest from the
                        // detail.
                        preGetTV.setText(Utility.getSepValue(num1 * detailBean.getInteres())
                                + getResources().getString(R.string.rmb));
                    }
                    break;

                case R.id.add_number_iv: // 数量增加
                    int num2 = Integer.parseInt(numberTV.getText().toString());
                    // The total is checked for the count one above the current one, before
                    // anything changes. Example: share_amt 1000 and count 500 give 501 × 1000 =
                    // 501000.
                    double sum2 = (num2 + 1) * Double.parseDouble(detailBean.getShare_amt().replace(",", ""));
                    // Caps one purchase at 500000; over the cap the count stays and a toast
                    // explains the limit.
                    if (sum2 <= 500000) {
                        num2 += 1;
                        numberTV.setText(String.valueOf(num2));
                        buyMoneyTV.setText("¥" + Utility.getSepValue(sum2));
                        preGetTV.setText(Utility.getSepValue(num2 * detailBean.getInteres())
                                + getResources().getString(R.string.rmb));
                    } else {
                        showToastShort("单次购买金额不能超过50万");
                    }
                    break;

                case R.id.project_detail_btn: // 购买
                    // Only status 0 (on sale) reacts; for presale or sold-out items the click does
                    // nothing.
                    if (detailBean.getStatus() == 0) {
                        // A null current account means nobody is logged in, so the user is sent to
                        // LoginActivity instead.
                        if (Utility.getCurrentAccount(this) != null) {
                            if (canPay) {
                                doCheck();
                            } else {
                                showToastShort(getResources().getString(R.string.not_opened));
                            }
                        } else {
                            showToastShort(R.string.not_logged_on);
                            startActivity(new Intent(this, LoginActivity.class));
                        }
                    }
                    break;

                // The three document cases below share one rule: a URL ending in .pdf or .PDF is
                // downloaded and opened in PdfReaderActivity, and any other URL opens in
                // WebPageActivity.
                case R.id.project_detail_shuoming_lay: // 产品说明书
                    if (detailBean.getSpecification_url().endsWith(".pdf")
                            || detailBean.getSpecification_url().endsWith(".PDF")) {
                        // showDownloadDialog reports the result through the listener; onFileLoad
                        // gets the local file path in its tag argument.
                        DownloadManager.getDownloadManager().showDownloadDialog(this,
                                detailBean.getSpecification_url(), new OnFileLoadListener() {

                                    @Override
                                    public void onFileLoad(int t, String tag, Object o) {
                                        try {
                                            Intent intent = new Intent(ProjectDetailActivity.this,
                                                    PdfReaderActivity.class).putExtra("KEY_TITLE", "产品说明书");
                                            // The downloaded file's path, taken from tag, is what
                                            // PdfReaderActivity receives as KEY_FILE_PATH.
                                            intent.putExtra("KEY_FILE_PATH", tag);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            LogTool.e(tag, e);
                                        }
                                    }

                                    // Download errors are ignored, so the user stays on this
                                    // screen with no message.
                                    @Override
                                    public void onError(int t, String tag) {
                                    }

                                });
                    } else {
                        // Not a PDF, so the specification URL is handed to the in-app web page.
                        Intent it1 = new Intent(this, WebPageActivity.class).putExtra("KEY_TITLE", "产品说明书");
                        it1.putExtra("KEY_URL", detailBean.getSpecification_url());
                        startActivity(it1);
                    }
                    break;

                case R.id.project_detail_shoukuan_lay: // 购买流程
                    // Same PDF or web routing as the specification, applied to the
                    // purchase-process URL.
                    if (detailBean.getProcess_url().endsWith(".pdf") || detailBean.getProcess_url().endsWith(".PDF")) {
                        DownloadManager.getDownloadManager().showDownloadDialog(this, detailBean.getProcess_url(),
                                new OnFileLoadListener() {

                                    @Override
                                    public void onFileLoad(int t, String tag, Object o) {
                                        try {
                                            Intent intent = new Intent(ProjectDetailActivity.this,
                                                    PdfReaderActivity.class).putExtra("KEY_TITLE", "购买流程");
                                            intent.putExtra("KEY_FILE_PATH", tag);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            LogTool.e(tag, e);
                                        }
                                    }

                                    @Override
                                    public void onError(int t, String tag) {
                                    }
                                });
                    } else {
                        Intent it2 = new Intent(this, WebPageActivity.class).putExtra("KEY_TITLE", "购买流程");
                        it2.putExtra("KEY_URL", detailBean.getProcess_url());
                        startActivity(it2);
                    }
                    break;

                case R.id.project_detail_fengxian_lay: // 风险提示
                    // Same routing again, for the risk notice URL.
                    if (detailBean.getRisk_url().endsWith(".pdf") || detailBean.getRisk_url().endsWith(".PDF")) {
                        DownloadManager.getDownloadManager().showDownloadDialog(this, detailBean.getRisk_url(),
                                new OnFileLoadListener() {

                                    @Override
                                    public void onFileLoad(int t, String tag, Object o) {
                                        try {
                                            Intent intent = new Intent(ProjectDetailActivity.this,
                                                    PdfReaderActivity.class).putExtra("KEY_TITLE", "风险提示");
                                            intent.putExtra("KEY_FILE_PATH", tag);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            LogTool.e(tag, e);
                                        }
                                    }

                                    @Override
                                    public void onError(int t, String tag) {
                                    }
                                });
                    } else {
                        Intent it3 = new Intent(this, WebPageActivity.class).putExtra("KEY_TITLE", "风险提示");
                        it3.putExtra("KEY_URL", detailBean.getRisk_url());
                        startActivity(it3);
                    }
                    break;
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Opens the full project page on the web, built as the host_url resource plus the fixed path
     * plus the project id.
     */
    public void onClickMoreInfo(View view) {
        Intent intent = new Intent(this, WebPageActivity.class).putExtra("KEY_TITLE", "产品详情");
        intent.putExtra("KEY_URL", getResources().getString(R.string.host_url) + "InvmProjs/projDetailApp/"
                + detailBean.getId());
        startActivity(intent);
    }

    /**
     * First step of the purchase chain: loads the user's profile and continues to getLeaveNum only
     * if mobile, real name and card number are all present.
     */
    private void doCheck() {
        try {
            RequestBean requestBean = new RequestBean();

            LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
            // The SOAP-style calls send their identifying values through Des2.encode and decode
            // the replies with Des2.decodeValue.
            requestDataMap.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));

            requestBean.setRequestDataMap(requestDataMap);
            requestBean.setContext(this);
            requestBean.setKey("totalTotalappuserinfo");

            serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>() {

                @Override
                public void processData(int statusCode, Object paramObject, String json) {
                    try {
                        String jsonNew = "";
                        // A non-empty reply is decoded and cached; an empty reply falls back to
                        // the profile cached by an earlier call.
                        if (Utility.isNotNull(json)) {
                            jsonNew = Des2.decodeValue(json);
                            Utility.saveStringToMainSP(ProjectDetailActivity.this, "SP_MAIN_CACHE_USER_INFO",
                                    jsonNew);
                        } else {
                            jsonNew = Utility.getStringFromMainSP(ProjectDetailActivity.this,
                                    "SP_MAIN_CACHE_USER_INFO");
                        }

                        if (Utility.isNotNull(jsonNew)) {
                            UserInfoParserBean bean = new Gson().fromJson(jsonNew, UserInfoParserBean.class);
                            // isAllow ends true only when none of the three fields is empty; one
                            // missing field is enough to stop the purchase.
                            boolean isAllow = true;
                            if (Utility.isNull(bean.getMobile())) {
                                isAllow = false;
                            }
                            if (Utility.isNull(bean.getRealname())) {
                                isAllow = false;
                            }
                            if (Utility.isNull(bean.getCard_number())) {
                                isAllow = false;
                            }

                            if (isAllow) {
                                getLeaveNum();
                            } else {
                                // The dialog asks the user to complete their personal info; OK
                                // closes it and opens AccountActivity, and the chain stops here.
                                currentDialog = customDialog.showNoticeDialog(ProjectDetailActivity.this,
                                        "请先去我的账户设置完善个人信息", "确　定", new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                currentDialog.dismiss();
                                                startActivity(new Intent(ProjectDetailActivity.this,
                                                        AccountActivity.class));
                                            }
                                        });
                            }
                        } else {
                            // Reached when neither the reply nor the cache gives any profile JSON.
                            showToastShort(getResources().getString(R.string.Failed_user_information));
                        }
                    } catch (Exception e) {
                        LogTool.e(TAG, e);
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }

    }

    /**
     * Copies detailBean into the views and picks the starting share count; it runs only from
     * getData's success callback, after restNum is set.
     */
    private void setContent() {
        try {
            nameTV.setText(detailBean.getInvm_proj_name());
            // The minimum investment is share_min times the per-share amount, turned into a string
            // such as "5000.0" for getSepValue.
            String string = String.valueOf(Double.parseDouble(detailBean.getShare_amt().replace(",", ""))
                    * detailBean.getShare_min());
            detailTouzhuTV.setText(Utility.getSepValue(string));
            detailNianHuaTV.setText(detailBean.getAnn_rev_desc());

            // A period with text after the number is split into its longest numeric prefix (value)
            // and the rest (label). Example: if isNumeric accepts digit strings, "12M" is tried at
            // i = 2, "12" passes, and the label becomes "M".
            if (!Utility.isNumeric(detailBean.getLn_period())) {
                // The loop stops at i > 0, so when no prefix passes, the period views keep their
                // layout text.
                for (int i = detailBean.getLn_period().length() - 1; i > 0; i--) {
                    if (Utility.isNumeric(detailBean.getLn_period().substring(0, i))) {
                        detailQiXianTV.setText(detailBean.getLn_period().substring(0, i));
                        detailQiXianLabelTV.setText(detailBean.getLn_period().substring(i));
                        break;
                    }
                }
            } else {
                // A purely numeric period is shown as a count of days.
                detailQiXianTV.setText(detailBean.getLn_period());
                detailQiXianLabelTV.setText("天");
            }

            restNumTV.setText(String.valueOf(detailBean.getRest_shares()));
            detailDanBaoTV.setText(detailBean.getGuar_org_name());
            detailFuXiFangShiTV.setText(detailBean.getRepay_mode());

            // Sets the button label from status; any value other than 0, 1 or 2 keeps the layout's
            // text.
            switch (detailBean.getStatus()) {
                case 0: // 开卖中
                    detailBtn.setText(getResources().getString(R.string.invest_now));
                    break;

                case 1: // 预售中
                    detailBtn.setText(getResources().getString(R.string.coming_soon));
                    break;

                case 2: // 售空
                    detailBtn.setText(getResources().getString(R.string.sold_out));
                    break;
            }

            // Starting count: share_min, unless restNum is positive but below share_min, in which
            // case the count is restNum. Example: restNum 1 and share_min 5 start at 1.
            if (restNum <= 0) {
                numberTV.setText(String.valueOf(detailBean.getShare_min()));
            } else {
                if (restNum < detailBean.getShare_min()) {
                    numberTV.setText(String.valueOf(restNum));
                } else {
                    numberTV.setText(String.valueOf(detailBean.getShare_min()));
                }
            }
            // Reads back the count just chosen so the amount and the expected return match what is
            // displayed.
            int startNum = Integer.parseInt(numberTV.getText().toString());
            buyMoneyTV.setText("¥"
                    + Utility.getSepValue(startNum
                            * Double.parseDouble(detailBean.getShare_amt().replace(",", ""))));
            preGetTV.setText(Utility.getSepValue(startNum * detailBean.getInteres())
                    + getResources().getString(R.string.rmb));

            // Revealed last; if an exception stops this method earlier, the content stays hidden.
            contentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Fetches the project named by the KEY_ID intent extra with a plain HTTP GET, parsed into
     * SYParserBean.
     */
    private void getData() {
        try {
            RequestBean requestBean = new RequestBean();
            LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
            requestDataMap.put("id", getIntent().getStringExtra("KEY_ID"));
            // The second argument to addSign is the concatenation of the request's values, here
            // just the id.
            Utility.addSign(requestDataMap, new StringBuffer().append(getIntent().getStringExtra("KEY_ID")).toString());

            requestBean.setRequestDataMap(requestDataMap);
            requestBean.setContext(this);

            requestBean.setRequestUrl("mobile/api/getProjDetail");
            requestBean.setHttpType(2);
            requestBean.setNeedEncrypting(false);
            requestBean.setParseClass(SYParserBean.class);

            // The reply goes through the DataCallback; a null parsed object is ignored without any
            // message.
            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<SYParserBean>() {

                @Override
                public void processData(int statusCode, SYParserBean paramObject, String json) {
                    if (paramObject != null) {
                        try {
                            // Code 1 means success; any other code shows the server's message, if
                            // it sent one.
                            if (paramObject.getCode() == 1) {
                                detailBean = paramObject.getData();
                                // restNum must be set before setContent, which uses it to pick the
                                // starting count.
                                restNum = detailBean.getRest_shares();
                                setContent();
                            } else {
                                if (Utility.isNotNull(paramObject.getMsg())) {
                                    showToastShort(paramObject.getMsg());
                                }
                            }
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

    /**
     * Asks the server for the current remaining and frozen share counts, then decides whether the
     * chosen count can be bought.
     */
    private void getLeaveNum() {
        try {
            RequestBean requestBean = new RequestBean();
            LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
            requestDataMap.put("uid", Utility.getCurrentAccount(this).getCustomerId());
            requestDataMap.put("id", getIntent().getStringExtra("KEY_ID"));
            // The sign string joins customer id then project id, the same values and order as the
            // map entries.
            Utility.addSign(
                    requestDataMap,
                    new StringBuffer().append(Utility.getCurrentAccount(this).getCustomerId())
                            .append(getIntent().getStringExtra("KEY_ID")).toString());

            requestBean.setRequestDataMap(requestDataMap);
            requestBean.setContext(this);

            requestBean.setRequestUrl("mobile/api/getProjRestShares");
            requestBean.setHttpType(2);
            requestBean.setNeedEncrypting(false);
            requestBean.setParseClass(LeaveNumParserBean.class);

            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<LeaveNumParserBean>() {

                @Override
                public void processData(int statusCode, LeaveNumParserBean paramObject, String json) {
                    if (paramObject != null) {
                        try {
                            if (paramObject.getCode() == 1) {
                                // Compares the count the user picked against fresh server numbers
                                // rather than the ones loaded with the page.
                                int num = Integer.parseInt(numberTV.getText().toString());
                                restNum = paramObject.getData().getRest_shares();
                                int freeNum = paramObject.getData().getFreeze_shares();

                                // Three cases. Enough shares left: the count must be between
                                // share_min and restNum. Fewer than share_min left: the user must
                                // take exactly restNum. None left: the purchase stops.
                                if (restNum > 0) {
                                    if (restNum >= detailBean.getShare_min()) {
                                        // Example: share_min 5 and restNum 20; count 3 gets the
                                        // minimum toast, count 10 continues to getWalletInfo, and
                                        // count 25 gets the maximum toast.
                                        if (num < detailBean.getShare_min()) {
                                            showToastShort("该产品的最小起购份额为" + detailBean.getShare_min() + "份");
                                        } else if (num <= restNum) {
                                            getWalletInfo();
                                        } else {
                                            showToastShort("当前剩余份额为" + restNum + "份，您本次最多可购买" + restNum + "份");
                                        }
                                    } else {
                                        // Frozen shares below the minimum mean another buyer has
                                        // not paid yet, so the user is told to try again later.
                                        if (freeNum > 0) {
                                            showToastShort("有人还未支付，您仍有抢购机会，请稍候再试。");
                                        } else {
                                            // Example: share_min 5 and restNum 3 with nothing
                                            // frozen; only a count of exactly 3 continues.
                                            if (num == restNum) {
                                                getWalletInfo();
                                            } else {
                                                showToastShort("对不起，该产品仅剩" + restNum + "份，您需一次购买" + restNum + "份。");
                                            }
                                        }
                                    }
                                } else {
                                    // With none left and nothing frozen, the product is sold out
                                    // and back() leaves the screen.
                                    if (freeNum > 0) {
                                        showToastShort("有人还未支付，您仍有抢购机会，请稍候再试。");
                                    } else {
                                        showToastShort("您来晚了，已售罄。");
                                        back();
                                    }
                                }
                            } else {
                                if (Utility.isNotNull(paramObject.getMsg())) {
                                    showToastShort(paramObject.getMsg());
                                }
                            }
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

    /**
     * Final step: creates the order for the displayed share count and hands its order id to
     * SurePayActivity.
     */
    private void commit() {
        try {
            RequestBean requestBean = new RequestBean();
            LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
            requestDataMap.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
            requestDataMap.put("project_id", getIntent().getStringExtra("KEY_ID"));
            // The shares value is the text in numberTV, so it matches what getLeaveNum checked,
            // unless the count was changed after that check.
            requestDataMap.put("shares", numberTV.getText().toString());
            // The sign string joins customer id, project id and share count, in the same order as
            // the map entries.
            Utility.addSign(
                    requestDataMap,
                    new StringBuffer().append(Utility.getCurrentAccount(this).getCustomerId())
                            .append(getIntent().getStringExtra("KEY_ID")).append(numberTV.getText().toString())
                            .toString());

            requestBean.setRequestDataMap(requestDataMap);
            requestBean.setContext(this);

            requestBean.setRequestUrl("mobile/api/createOrder");
            requestBean.setHttpType(2);
            requestBean.setNeedEncrypting(false);
            requestBean.setParseClass(CreateOrderParserBean.class);

            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<CreateOrderParserBean>() {

                @Override
                public void processData(int statusCode, CreateOrderParserBean paramObject, String json) {
                    if (paramObject != null) {
                        try {
                            if (paramObject.getCode() == 1) {
                                // The new order's id is passed as KEY_ID to the payment
                                // confirmation screen.
                                startActivity(new Intent(ProjectDetailActivity.this, SurePayActivity.class)
                                        .putExtra("KEY_ID", paramObject.getData().getOrder_id()));
                                // back() runs right after the payment screen is started, so a
                                // finished order does not leave this detail screen on the back
                                // stack.
                                back();
                            } else {
                                showToastShort(paramObject.getMsg());
                            }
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

    /**
     * Checks the wallet: status 1 goes on to getSetPassword, status 0 shows the account-abnormal
     * notice, and missing data sends the user to the bank-card check.
     */
    private void getWalletInfo() {
        try {
            RequestBean requestBean = new RequestBean();

            LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
            // The customer id is Des2-encoded in the uid field, like the other SOAP-style requests
            // here.
            requestDataMap.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));

            requestBean.setRequestDataMap(requestDataMap);
            requestBean.setContext(this);
            requestBean.setKey("walletsMoneygetWalletInfo");

            serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>() {

                @Override
                public void processData(int statusCode, Object paramObject, String json) {
                    // Any HTTP status other than 200 ends the chain with no message.
                    if (statusCode == 200) {
                        try {
                            if (Utility.isNotNull(json)) {
                                final String jsonNew = Des2.decodeValue(json);
                                WalletInfoParserBean bean = new Gson().fromJson(jsonNew, WalletInfoParserBean.class);
                                // Code 100 marks success for these wallet calls; any other code
                                // shows the server's message.
                                if (bean.getCode() == 100) {
                                    if (bean.getData() != null) {
                                        // Only status 0 and 1 are handled; any other status ends
                                        // the chain with no message.
                                        switch (bean.getData().getStatus()) {
                                            case 0: // 异常
                                                currentDialog = customDialog.showNoticeDialog(ProjectDetailActivity.this,
                                                        "您的资金账户出现异常，充值、提现、余额支付被暂停使用，详情请拨打服务热线4000-000-000！",
                                                        "确　定",
                                                        new OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                currentDialog.dismiss();
                                                            }
                                                        });
                                                break;

                                            case 1: // 正常
                                                getSetPassword();
                                                break;
                                        }
                                    } else {
                                        // No wallet data means the next step is the bank-card
                                        // check instead of the password check.
                                        getBankTXInfo();
                                    }
                                } else {
                                    showToastShort(bean.getMsg());
                                }
                            } else {
                                showToastShort("获取数据失败");
                            }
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

    /**
     * Shows one of two notices: if a withdrawal card account number exists, the user is asked to
     * check it; if not, the user is asked to bind one.
     */
    private void getBankTXInfo() {
        try {
            RequestBean requestBean = new RequestBean();

            LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
            requestDataMap.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));

            requestBean.setRequestDataMap(requestDataMap);
            requestBean.setContext(this);
            // A different key from getWalletInfo; this one returns the bound-card details.
            requestBean.setKey("walletsMoneygetInWalletInfo");

            serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>() {

                @Override
                public void processData(int statusCode, Object paramObject, String json) {
                    try {
                        if (statusCode == 200) {
                            if (Utility.isNotNull(json)) {
                                final String jsonNew = Des2.decodeValue(json);
                                BankTXInfoParserBean bean = new Gson().fromJson(jsonNew, BankTXInfoParserBean.class);
                                if (bean.getCode() == 100) {
                                    // The card counts as bound only when data is present and
                                    // acct_num is not empty.
                                    if (bean.getData() != null && Utility.isNotNull(bean.getData().getAcct_num())) {
                                        currentDialog = customDialog.showNoticeDialog(ProjectDetailActivity.this,
                                                "请核对银行卡信息", "确　定", new OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        currentDialog.dismiss();
                                                        // The decoded card JSON is passed as KEY_OBJECT, so
                                                        // the binding screen opens with the current card
                                                        // data.
                                                        startActivity(new Intent(ProjectDetailActivity.this,
                                                                WalletBindBankActivity.class).putExtra("KEY_OBJECT",
                                                                jsonNew));
                                                    }
                                                });
                                    } else {
                                        // With no card bound, the user goes to
                                        // WalletAddBankActivity with KEY_FROM 25.
                                        currentDialog = customDialog.showNoticeDialog(ProjectDetailActivity.this,
                                                "请先绑定提现银行卡", "确　定", new OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        currentDialog.dismiss();
                                                        startActivity(new Intent(ProjectDetailActivity.this,
                                                                WalletAddBankActivity.class).putExtra("KEY_FROM", 25));
                                                    }
                                                });
                                    }
                                } else {
                                    showToastShort(bean.getMsg());
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogTool.e(TAG, e);
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Checks the trade password: code 0 continues to commit, and any other code asks the user to
     * set one.
     */
    private void getSetPassword() {
        try {
            RequestBean requestBean = new RequestBean();

            LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
            requestDataMap.put("accountid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));

            requestBean.setRequestDataMap(requestDataMap);
            requestBean.setContext(this);
            // The account id travels in the accountid field, Des2-encoded.
            requestBean.setKey("customerCustomerHavepaypwd");

            serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>() {

                @Override
                public void processData(int statusCode, Object paramObject, String json) {
                    try {
                        if (statusCode == 200) {
                            if (Utility.isNotNull(json)) {
                                final String jsonNew = Des2.decodeValue(json);
                                BaseDataParserBean bean = new Gson().fromJson(jsonNew, BaseDataParserBean.class);
                                // Unlike the wallet calls, this reply uses code 0 as the signal to
                                // go on.
                                if (bean.getCode() == 0) {
                                    commit();
                                } else {
                                    // The dialog's OK opens UpdateTradePasswordActivity with
                                    // KEY_FROM 31, and the order is not created.
                                    currentDialog = customDialog.showNoticeDialog(ProjectDetailActivity.this,
                                            "请先设置交易密码", "确　定", new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    currentDialog.dismiss();
                                                    startActivity(new Intent(ProjectDetailActivity.this,
                                                            UpdateTradePasswordActivity.class).putExtra("KEY_FROM",
                                                            31));
                                                }
                                            });
                                }
                            } else {
                                showToastShort("获取数据失败");

                            }
                        } else {
                            showToastShort("获取数据失败");
                        }
                    } catch (Exception e) {
                        LogTool.e(TAG, e);
                        // Unlike the other steps, a parsing exception here also shows the
                        // data-failure toast, so the user sees that the chain stopped.
                        showToastShort("获取数据失败");
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

}
