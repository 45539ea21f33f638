/*
 * Success page after a borrow request: it fills in the amount, a payout message and the bank
 * card's last digits from a LoanContact parameter. It also asks the server for the borrower
 * accident insurance status and shows the underlined link only when the reply's code is "1".
 * initViews finds the views and starts that request, afterInitViews fills the text, and
 * initListeners makes the link open a web page built from the user id and the loan's name field.
 */
package com.lornera.jubao.view.activity.loan;

import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.jubao.R;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.common.NetUtil;
import com.lornera.jubao.model.bean.LoanContact;
import com.lornera.jubao.credit.CreditUrls;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** 借款成功页面 */
public class LoanBorrowSuccessActivity extends TitleBarActivity {

    private LinearLayout rootLayout;
    private TextView moneyText;
    private TextView cardText;
    private TextView messageText;
    private TextView secureText;

    /**
     * Stays null when no LoanContact parameter is given; both afterInitViews and the link's click
     * handler check for that.
     */
    private LoanContact loanInfo; //借款信息

    @Override
    public void initViews() {

        setContentView(R.layout.activity_loan_borrow_success);
        super.initViews();

        setTitleText("借款成功");

        rootLayout = (LinearLayout) findViewById(R.id.root_loan_borrow_success);
        moneyText = (TextView) findViewById(R.id.tv_loan_borrow_success_money);
        cardText = (TextView) findViewById(R.id.tv_loan_borrow_success_card);
        messageText = (TextView) findViewById(R.id.tv_loan_borrow_success_msg);
        secureText = (TextView) findViewById(R.id.text_secure);

        // 添加下划线
        secureText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Started before afterInitViews() fills the text, so the reply may arrive before or
        // after the fields are set.
        loadLoanStatus();

    }

    // 获取借款人意外险状态
    private void loadLoanStatus() {
        // When offline, no request is made and the link keeps the visibility set in the layout.
        final boolean isConnect = NetUtil.isNetworkAvailable(this);
        if(!isConnect){
            hideLoading();
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }else {
            // 创建okHttpClient
            OkHttpClient httpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            // 添加参数
            FormBody formBody = new FormBody.Builder()
                    .build();

            // 创建Request
            Request request = new Request.Builder()
                    .url( CreditUrls.insuranceStatusUrl )
                    .post(formBody)
                    .build();

            // 将Request封装为Call
            Call call = httpClient.newCall(request);
            // 执行Call
            call.enqueue(new Callback() {
                // OkHttp calls back on a background thread, so the toast and hideLoading are
                // posted to the UI thread.
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoanBorrowSuccessActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
                    Log.e("获取借意险状态失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read fully as text on the callback thread, which is allowed
                    // there and would not be on the UI thread.
                    String responseStr = response.body().string();
                    Log.i("获取借意险状态成功", responseStr);
                    try {
                        JSONObject json = new JSONObject(responseStr);
                        // A reply without a string-readable "code" throws JSONException here; that
                        // is caught below and the link's visibility is left unchanged.
                        final String code = json.getString("code");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the exact code "1" shows the link; any other code,
                                // including "0" or an empty string, hides it.
                                if (code.equals("1")){
                                    secureText.setVisibility(View.VISIBLE);
                                }else {
                                    secureText.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void afterInitViews() {

        // Without a parameter the method returns early, leaving the root in its layout visibility
        // and all text unset.
        loanInfo = getCommonParam(LoanContact.class);
        if (loanInfo == null)
            return;
        rootLayout.setVisibility(View.VISIBLE);
        // 借款金额
        moneyText.setText( String.format("借款金额：%s元", CommonUtil.formatDecimalFloor( loanInfo.idCard ) ));
        // 提示
        String message = "预计一个工作日完成放款";
        messageText.setText( message );
        // 银行卡
        String lastCard = loanInfo.contact.cardNo;
        // Keeps only the last four digits, for example "6222021234567890" becomes "7890"; a number
        // of four characters or fewer is shown whole.
        if(lastCard.length() > 4)
            lastCard = lastCard.substring( lastCard.length() - 4 );
        cardText.setText( String.format("申请通过后，将打款至：%s(尾号%s)", loanInfo.contact.bankName, lastCard ) );

    }

    @Override
    public void initListeners() {

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 点击查看贷款人意外险
        secureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loanInfo == null)
                    return;
                // The web address is the BOHAI web host plus a fixed product query, with the
                // current user id and loanInfo.name appended as userId and loanApplyId.
                String url = ApiConfig.getInstance().getBOHAIWebHost()
                        + "/wap/introduce/introduce.wxshow?action=productInfo&acode=1028&productCode=57004&platformType=BH&userId="
                        + getAppUser().owner.userId + "&loanApplyId="+ loanInfo.name;
                openWebPageTitled("借款人意外险", true, url);
            }
        });

    }
}
