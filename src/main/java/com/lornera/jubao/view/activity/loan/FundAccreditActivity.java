/*
 * Collects login details for a provident-fund or social-security channel, chosen by the
 * channelType extra, and submits them to the server to authorise a query. afterInitViews reads the
 * extras, fetches the channel's login conditions, whose first login type sets the labels and
 * decides which of the password and third input rows are shown, and installs the static handler
 * that both switches login type and acts on the wait timeout. Pressing the next button checks any
 * ID-number field against the stored user value, then startAuthorize submits either the login or,
 * after the server has asked for one, a picture code. authInProgress and accreditFinished stop the
 * timeout and a late server reply from both opening a follow-up screen.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lornera.jubao.R;
import com.lornera.jubao.credit.CreditUrls;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.loan.LoanFundLoginInfoBean;
import com.lornera.jubao.common.NetUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound view fields below stay null until ButterKnife.bind runs in initViews, so anything that
 * touches them must come after that call.
 */
public class FundAccreditActivity extends TitleBarActivity {

    /**
     * These fields cannot be private, because FundAccreditActivity$$ViewBinder assigns them
     * directly from the same package; their names must match the ones that binder writes.
     */
    @BindView(R.id.project_tv)
    TextView projectTv;
    @BindView(R.id.tv_app_list_name)
    TextView tvAppListName;
    @BindView(R.id.chooseLoginType_ll)
    LinearLayout chooseLoginTypeLl;
    @BindView(R.id.account_fund_tv)
    TextView accountFundTv;
    @BindView(R.id.account_fund_et)
    EditText accountFundEt;
    @BindView(R.id.password_fund_tv)
    TextView passwordFundTv;
    @BindView(R.id.password_fund_et)
    EditText passwordFundEt;
    /**
     * Hidden and shown together with unspecifiedLl, in both applyLoginInfo and the handler.
     */
    @BindView(R.id.unspecified_v)
    View unspecifiedV;
    @BindView(R.id.unspecified_tv)
    TextView unspecifiedTv;
    @BindView(R.id.unspecified_et)
    EditText unspecifiedEt;
    @BindView(R.id.unspecified_ll)
    LinearLayout unspecifiedLl;
    @BindView(R.id.verification_code_fund_iv)
    ImageView verificationCodeFundIv;
    @BindView(R.id.verification_code_fund_et)
    EditText verificationCodeFundEt;
    @BindView(R.id.verification_code_fund_ll)
    LinearLayout verificationCodeFundLl;
    @BindView(R.id.btn_fund_next)
    Button btnFundNext;
    /**
     * Hidden and shown together with passwordFundLl, in both applyLoginInfo and the handler.
     */
    @BindView(R.id.pass_v)
    View passV;
    @BindView(R.id.password_fund_ll)
    LinearLayout passwordFundLl;
    @BindView(R.id.login_type_tv)
    TextView loginTypeTv;
    /**
     * Must be checked before startAuthorize sends anything; otherwise it only asks the user to
     * tick it.
     */
    @BindView(R.id.fund_cb)
    CheckBox fundCb;
    @BindView(R.id.letter_attorney)
    TextView letterAttorney;
    // 任务id
    private String taskId;
    /**
     * Static, so it can be reached without a reference to this activity. It is null until
     * afterInitViews assigns it, and each call replaces it with a new instance.
     */
    public static Handler handler;
    // 公积金登录的接口数据
    private LoanFundLoginInfoBean loginInfo;
    //登录类型所在下标
    private int loginTypeIndex;
    //身份证所在下标
    private int idCardIndex;
    //授权类型
    private String channelType;
    //省市信息
    private String channelCode;
    //是否有验证码
    private boolean captchaRequired = false;
    /**
     * True from the start of a submit until its reply, its failure or a missing network; the
     * handler's timeout message acts only while it is true, and login-type messages are ignored
     * while it is true.
     */
    private boolean authInProgress = false;

    /**
     * Set only by the timeout branch of the handler; sendAuthFlag reports it to the server as flag
     * "1" when true and "0" when false.
     */
    private boolean waitingForAccredit = false;

    //是否授权结束
    private boolean accreditFinished = false;

    /**
     * Posts flag, userNo and channelType, plus a sign that ScreenUtils.getSign computes over those
     * three values, to authCodeStatusUrl. The reply is only logged. It is called from
     * submitLogin's 10005 branch, on the OkHttp callback thread.
     */
    private void sendAuthFlag(){
        String flag;
        // The flag becomes "1" only after the handler's timeout branch has run, so during a normal
        // picture-code request the server receives "0".
        if (waitingForAccredit){
            flag = "1";
        }else {
            flag = "0";
        }

        // The map holds exactly the form fields other than sign, so the signature covers every
        // value that is posted.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("flag", flag);
        signMap.put("userNo", getAppUser().owner.userId);
        signMap.put("channelType", channelType);
        String sign = ScreenUtils.getSign(signMap);
        if (NetUtil.isNetworkAvailable(FundAccreditActivity.this)) {
            OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            // 创建一个Request
            FormBody formBody = new FormBody.Builder().add("flag", flag).add("userNo", getAppUser().owner.userId)
                    .add("channelType", channelType).add("sign", sign).build();
            final Request request = new Request.Builder().url(CreditUrls.authCodeStatusUrl).post(formBody).build();
            // enqueue runs these callbacks on an OkHttp background thread, which is why the
            // failure toast is wrapped in runOnUiThread.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    FundAccreditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.e("通知服务器验证码是否超时失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // body().string() reads and consumes the whole body; its content is only
                    // written to the log.
                    Log.i("通知服务器验证码是否超时成功", response.body().string());
                }
            });
        } else {
            Toast.makeText(FundAccreditActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One watcher is shared by the account, password and third fields. After any edit it re-checks
     * the fields of every row that is currently visible and enables the button only when none of
     * them is empty.
     */
    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // All three fields are read on every call, whichever one fired, so text left in a
            // hidden field is read but does not affect the result.
            String str1 = accountFundEt.getText().toString();
            String str2 = passwordFundEt.getText().toString();
            String str3 = unspecifiedEt.getText().toString();

            // The four branches cover the visible and gone combinations of the password and third
            // rows, and the account field is required in every case. For example, with the
            // password row visible and the third row gone, an account of "abc" and an empty
            // password keep the button disabled with #CCCCCC; typing any password switches it to
            // enabled with #F44B3A.
            int unspecifiedLlV = unspecifiedLl.getVisibility();
            int passwordFundLlV = passwordFundLl.getVisibility();
            if (passwordFundLlV == View.GONE && unspecifiedLlV == View.GONE) {
                if (TextUtils.isEmpty(str1)) {
                    btnFundNext.setEnabled(false);
                    btnFundNext.setBackgroundColor(Color.parseColor("#CCCCCC"));
                } else {
                    btnFundNext.setEnabled(true);
                    btnFundNext.setBackgroundColor(Color.parseColor("#F44B3A"));
                }
            } else if (passwordFundLlV == View.VISIBLE && unspecifiedLlV == View.GONE) {
                if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
                    btnFundNext.setEnabled(false);
                    btnFundNext.setBackgroundColor(Color.parseColor("#CCCCCC"));
                } else {
                    btnFundNext.setEnabled(true);
                    btnFundNext.setBackgroundColor(Color.parseColor("#F44B3A"));
                }
            } else if (passwordFundLlV == View.GONE && unspecifiedLlV == View.VISIBLE) {
                if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str3)) {
                    btnFundNext.setEnabled(false);
                    btnFundNext.setBackgroundColor(Color.parseColor("#CCCCCC"));
                } else {
                    btnFundNext.setEnabled(true);
                    btnFundNext.setBackgroundColor(Color.parseColor("#F44B3A"));
                }
            } else {
                if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2) ||
                        TextUtils.isEmpty(str3)) {
                    btnFundNext.setEnabled(false);
                    btnFundNext.setBackgroundColor(Color.parseColor("#CCCCCC"));
                } else {
                    btnFundNext.setEnabled(true);
                    btnFundNext.setBackgroundColor(Color.parseColor("#F44B3A"));
                }
            }
        }
    };

    //获取公积金验证信息
    private void fetchLoginInfo(String channelType, String channelCode) {
        // Posts channelType and channelCode with their sign to loginConditionUrl. A successful
        // reply goes to applyLoginInfo, which hides the loading itself.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("channelType", channelType);
        signMap.put("channelCode", channelCode);
        String sign = ScreenUtils.getSign(signMap);
        if (NetUtil.isNetworkAvailable(FundAccreditActivity.this)) {
            // Timeouts here are 10 s, against 30 s and 300 s elsewhere. Every failure path hides
            // the loading shown in afterInitViews.
            OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
            FormBody formBody = new FormBody.Builder().add("channelType", channelType).add("channelCode", channelCode).add("sign", sign).build();
            // 创建一个Request
            final Request request = new Request.Builder().url(CreditUrls.loginConditionUrl).post(formBody).build();
            // 创建一个Call
            final Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    FundAccreditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
                    Log.e("获取公积金登录信息失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Log.i("获取公积金登录信息成功", result);
                    // Parsing happens here on the callback thread; applyLoginInfo moves only the
                    // view updates to the UI thread.
                    applyLoginInfo(result);
                }
            });
        } else {
            hideLoading();
            Toast.makeText(FundAccreditActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Stores the parsed reply in loginInfo and fills the form from login type 0. Field 0 labels
     * the account row, while fields 1 and 2 show or hide the password and third rows. The code
     * needs at least one login type, and that type needs at least three fields, because it indexes
     * them directly.
     */
    private void applyLoginInfo(String result) {
        loginInfo = parseLoginInfo(result);
        FundAccreditActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply that fails to parse arrives here as null; the screen then shows a
                // not-supported toast and closes.
                if (loginInfo == null) {
                    showToast("该地区不支持查询");
                    finish();
                    return;
                }
                hideLoading();
                // Resets the selection so that submitLogin and hasIdCardField use the first login
                // type until a handler message picks another.
                loginTypeIndex = 0;
                // The choose-login-type row appears only when the server offers more than one
                // login type: two types show it, one type hides it.
                if (loginInfo.getData().size() > 1) {
                    chooseLoginTypeLl.setVisibility(View.VISIBLE);
                } else {
                    chooseLoginTypeLl.setVisibility(View.GONE);
                }
                accountFundTv.setText(loginInfo.getData().get(0).getFields().get(0).getLabel());
                accountFundEt.setHint("请输入" + loginInfo.getData().get(0).getFields().get(0).getLabel());
                // A label equal to "无效" marks the field as unused. Its row and the paired view are
                // hidden, and inputWatcher then stops requiring that field.
                if (loginInfo.getData().get(0).getFields().get(1).getLabel().equals("无效")) {
                    passwordFundLl.setVisibility(View.GONE);
                    passV.setVisibility(View.GONE);
                } else {
                    passwordFundLl.setVisibility(View.VISIBLE);
                    passV.setVisibility(View.VISIBLE);
                    passwordFundTv.setText(loginInfo.getData().get(0).getFields().get(1).getLabel());
                    passwordFundEt.setHint("请输入" + loginInfo.getData().get(0).getFields().get(1).getLabel());
                }
                // The third field follows the same "无效" rule, switching unspecifiedLl and
                // unspecifiedV together.
                if (loginInfo.getData().get(0).getFields().get(2).getLabel().equals("无效")) {
                    unspecifiedLl.setVisibility(View.GONE);
                    unspecifiedV.setVisibility(View.GONE);
                } else {
                    unspecifiedLl.setVisibility(View.VISIBLE);
                    unspecifiedV.setVisibility(View.VISIBLE);
                    unspecifiedTv.setText(loginInfo.getData().get(0).getFields().get(2).getLabel());
                    unspecifiedEt.setHint("请输入" + loginInfo.getData().get(0).getFields().get(2).getLabel());
                }
            }
        });

    }

    /**
     * Returns null instead of throwing, because any exception from Gson is caught and printed.
     */
    private LoanFundLoginInfoBean parseLoginInfo(String result) {
        LoanFundLoginInfoBean loginInfo;
        try {
            loginInfo = new Gson().fromJson(result, LoanFundLoginInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            loginInfo = null;

        }
        return loginInfo;
    }

    /**
     * Posts userNo, channelType and a fixed flag "0" with their sign to resetUrl; the outcome is
     * only logged, or toasted on failure. Both submit callbacks call it at the start of their
     * 10001 branch, before they read the inner code.
     */
    private void sendResetInfo(String channelType) {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("userNo", getAppUser().owner.userId);
        signMap.put("channelType", channelType);
        signMap.put("flag", "0");
        String sign = ScreenUtils.getSign(signMap);
        if (NetUtil.isNetworkAvailable(FundAccreditActivity.this)) {
            OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            // 创建一个Request
            FormBody formBody = new FormBody.Builder().add("userNo", getAppUser().owner.userId).add("channelType", channelType).add("flag", "0").add("sign", sign).build();
            final Request request = new Request.Builder().url(CreditUrls.resetUrl).post(formBody).build();

            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    FundAccreditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("网络请求超时");
                        }
                    });
                    Log.e("发送重置信息失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i("发送重置信息成功", response.body().string());
                }
            });
        } else {
            Toast.makeText(FundAccreditActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends the picture code when captchaRequired is set and the login otherwise. In both cases it
     * posts handler message 10 with a 15000 ms delay, which is the 15-second wait timeout. If that
     * message arrives while authInProgress is false, for instance after a reply has come back, the
     * handler does nothing with it.
     */
    private void startAuthorize(){
        if (fundCb.isChecked()){
            // handler must already have been assigned in afterInitViews; this is reached only from
            // the button listener, after the activity has been set up.
            if (captchaRequired){
                submitVerifyCode();
                handler.sendEmptyMessageDelayed(10,15000);
            }else {
                handler.sendEmptyMessageDelayed(10,15000);
                submitLogin();
            }
        }else {
            showToast("请点击授权");
        }
    }

    // 判断有没有身份证字段
    private boolean hasIdCardField() {
        // Scans every field of the selected login type for the label "身份证号" or "身份证". If several
        // fields match, idCardIndex keeps the last one. idCardIndex changes only on a match, so
        // callers should read it only when this returns true.
        boolean b = false;
        for (int i = 0; i < loginInfo.getData().get(loginTypeIndex).getFields().size(); i++) {
            String labelStr = loginInfo.getData().get(loginTypeIndex).getFields().get(i).getLabel();
            if (labelStr.equals("身份证号") || labelStr.equals("身份证")) {
                b = true;
                idCardIndex = i;
            }
        }
        return b;
    }
    // 点击验证码刷新
    private void refreshVerifyCode(){
        // Asks authCodeUrl for a new picture code for the current taskId. taskId is assigned only
        // in submitLogin's 10005 branch, so it is null before the server has first asked for a
        // code.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("channelType", channelType);
        signMap.put("taskId", taskId);
        signMap.put("userNo", getAppUser().owner.userId);
        String sign = ScreenUtils.getSign(signMap);
        if (NetUtil.isNetworkAvailable(FundAccreditActivity.this)) {
            // The loading is hidden by each network-failure path and by the UI block run after a
            // reply that parses.
            showLoading();
            OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            // 创建一个Request
            FormBody formBody = new FormBody.Builder().add("taskId", taskId).add("channelType", channelType).add("userNo", getAppUser().owner.userId).add("sign", sign).build();
            final Request request = new Request.Builder().url(CreditUrls.authCodeUrl).post(formBody).build();
            final Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    FundAccreditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
                    Log.e("重新获取验证码失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    Log.i("重新获取成功", result);
                    try {
                        JSONObject res = new JSONObject(result);
                        JSONObject data = res.getJSONObject("data");
                        // A reply without data, code or message throws JSONException, which is
                        // only printed.
                        final int code = res.getInt("code");
                        final String message = res.getString("message");
                        final String authCode = data.optString("auth_code");
                        FundAccreditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 127 shows the server message and keeps the current image.
                                // Any other code treats auth_code as Base64 image bytes and shows
                                // the decoded bitmap.
                                if (code == 127) {
                                    showToast(message);
                                } else {
                                    // decodeByteArray returns null for bytes that do not form an
                                    // image, which leaves the view blank rather than throwing.
                                    byte[] bt = Base64.decode(authCode, Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
                                    verificationCodeFundIv.setImageBitmap(bitmap);
                                    verificationCodeFundLl.setVisibility(View.VISIBLE);
                                }
                                hideLoading();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            hideLoading();
            Toast.makeText(FundAccreditActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts the typed picture code with taskId, the user's stored values and a sign to doTaskUrl,
     * using 300 s timeouts. An empty code field shows a toast and sends nothing.
     */
    private void submitVerifyCode() {
        if (TextUtils.isEmpty(verificationCodeFundEt.getText().toString())) {
            Toast.makeText(FundAccreditActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }else {
            authInProgress = true;
            String userNo = getAppUser().owner.userId;
            // realName and identityCode come from getAppUser().startDate and getAppUser().bankName
            // as they stand; submitLogin uses the same sources, and the button's ID check also
            // compares against bankName.
            String realName = getAppUser().startDate;
            String identityCode = getAppUser().bankName;

            Map<String, String> signMap = new HashMap<>();
            signMap.put("channelType", channelType);
            signMap.put("authCode", verificationCodeFundEt.getText().toString());
            signMap.put("realName", realName);
            signMap.put("identityCode", identityCode);
            signMap.put("taskId", taskId);
            signMap.put("userNo", userNo);
            // userMobile comes from getAppUser().productName, both in the signed map and in the
            // form below.
            signMap.put("userMobile",getAppUser().productName);
            String sign = ScreenUtils.getSign(signMap);
            if (NetUtil.isNetworkAvailable(FundAccreditActivity.this)) {
                showLoading();
                OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(300, TimeUnit.SECONDS)
                        .readTimeout(300, TimeUnit.SECONDS).build();
                // 创建一个Request
                FormBody formBody = new FormBody.Builder().add("authCode", verificationCodeFundEt.getText().toString()).
                        add("taskId", taskId).add("channelType", channelType).add("userNo", userNo).add("realName", realName).
                        add("identityCode", identityCode).add("userMobile", getAppUser().productName).add("sign", sign).build();
                final Request request = new Request.Builder().url(CreditUrls.doTaskUrl).post(formBody).build();
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        FundAccreditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                                hideLoading();
                                authInProgress = false;
                            }
                        });
                        Log.e("获取验证码信息失败", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // Cleared before parsing, so a timeout message that arrives after this
                        // reply is ignored by the handler.
                        authInProgress = false;
                        Log.i("获取验证码信息成功", result);
                        try {
                            JSONObject res = new JSONObject(result);
                            JSONObject data = res.getJSONObject("receivedmessage");
                            int code = res.getInt("code");
                            // Code 10000, and code 10001 with an inner code other than 112, open
                            // AccreditResultActivity with the outer code and close this screen
                            // together with the province and city screens. Code 10001 with inner
                            // code 112 only shows the inner message. Code 10002 clears the inputs.
                            // Any other code changes nothing except the button and loading reset
                            // at the end.
                            switch (code) {
                                case 10000:
                                    // accreditFinished is set by the timeout branch; once that has
                                    // opened the waiting screen, a late reply must not also open
                                    // the result screen.
                                    if (!accreditFinished) {
                                        EkIntent intent = new EkIntent(FundAccreditActivity.this, AccreditResultActivity.class);
                                        intent.putExtra("channelType", channelType);
                                        intent.putExtra("code", code);
                                        startActivity(intent);
                                        finish();
                                        //关闭省、市
                                        if (LoanChooseFundProvinceActivity.instance !=null){
                                            LoanChooseFundProvinceActivity.instance.finish();
                                        }
                                        if (LoanChooseFundCityActivity.instance != null){
                                            LoanChooseFundCityActivity.instance.finish();
                                        }
                                    }
                                    break;
                                case 10001:
                                    if (!accreditFinished) {
                                        // The reset is sent on every 10001 reply, including the
                                        // 112 case that leaves the user on this screen.
                                        sendResetInfo(channelType);
                                        final String message = data.getString("message");
                                        int code2 = data.getInt("code");
                                        // The inner code is read from receivedmessage; for example
                                        // an inner code of 112 keeps this screen open and only
                                        // toasts the message.
                                        if (code2 != 112) {
                                            EkIntent intent = new EkIntent(FundAccreditActivity.this, AccreditResultActivity.class);
                                            intent.putExtra("channelType", channelType);
                                            intent.putExtra("code", code);
                                            startActivity(intent);
                                            finish();
                                            //关闭省、市
                                            if (LoanChooseFundProvinceActivity.instance !=null){
                                                LoanChooseFundProvinceActivity.instance.finish();
                                            }
                                            if (LoanChooseFundCityActivity.instance != null){
                                                LoanChooseFundCityActivity.instance.finish();
                                            }
                                        } else {
                                            FundAccreditActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(FundAccreditActivity.this, message, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                    break;
                                case 10002:
                                    // Both message and the clearing run on the UI thread because
                                    // they touch views.
                                    final String msgError = data.getString("message");
                                    FundAccreditActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(FundAccreditActivity.this, msgError, Toast.LENGTH_SHORT).show();
                                            accountFundEt.setText("");
                                            passwordFundEt.setText("");
                                            unspecifiedEt.setText("");
                                            verificationCodeFundLl.setVisibility(View.GONE);
                                            // Switches back to the login step, so the next press
                                            // calls submitLogin instead of submitVerifyCode.
                                            captchaRequired = false;
                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every reply, whether or not it parsed, so the loading ends
                        // and the button is re-enabled whatever the code.
                        FundAccreditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                btnFundNext.setEnabled(true);
                                btnFundNext.setBackgroundColor(Color.parseColor("#F44B3A"));
                            }
                        });
                    }
                });
            } else {
                authInProgress = false;
                Toast.makeText(FundAccreditActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Posts the three input values, the selected login type's value and the user's stored values,
     * with a sign over all of them, to createTaskUrl, using 300 s timeouts. All three inputs are
     * sent whether or not their rows are visible.
     */
    private void submitLogin() {
        authInProgress = true;
        String realName = getAppUser().startDate;
        String identityCode = getAppUser().bankName;
        String userNo = getAppUser().owner.userId;
        // loginTypeIndex is 0 after applyLoginInfo and changes only when the handler receives a
        // login-type message.
        String loginType = loginInfo.getData().get(loginTypeIndex).getValue();
        String userName = accountFundEt.getText().toString();
        String userPass = passwordFundEt.getText().toString();
        String userParam1 = unspecifiedEt.getText().toString();
        Map<String, String> signMap = new HashMap<>();
        signMap.put("channelType", channelType);
        signMap.put("channelCode", channelCode);
        signMap.put("realName", realName);
        signMap.put("identityCode", identityCode);
        signMap.put("loginType", loginType);
        signMap.put("userName", userName);
        signMap.put("userPass", userPass);
        signMap.put("userParam1", userParam1);
        signMap.put("userNo", userNo);
        signMap.put("userMobile", getAppUser().productName);
        String sign = ScreenUtils.getSign(signMap);
        if (NetUtil.isNetworkAvailable(FundAccreditActivity.this)) {
            showLoading();
            OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(300, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS).build();
            // 创建一个Request
            FormBody formBody = new FormBody.Builder().add("channelType", channelType).add("channelCode", channelCode).add("realName", realName).
                    add("identityCode", identityCode).add("loginType", loginType).add("userName", userName).add("userPass", userPass).
                    add("userParam1", userParam1).add("userNo", userNo).add("userMobile", getAppUser().productName).add("sign", sign).build();
            final Request request = new Request.Builder().url(CreditUrls.createTaskUrl).post(formBody).build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    FundAccreditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            hideLoading();
                            authInProgress = false;
                        }
                    });
                    Log.e("获取授权结果失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    // Cleared before parsing, so a later timeout message does nothing.
                    authInProgress = false;
                    Log.i("获取授权结果成功", "6666666666666666" + result);
                    try {
                        JSONObject res = new JSONObject(result);
                        // receivedmessage is required even for codes that never read it, so a
                        // reply without it skips the switch entirely.
                        JSONObject data = res.getJSONObject("receivedmessage");
                        int code = res.getInt("code");
                        switch (code) {
                            case 10000:
                                if (!accreditFinished) {
                                    EkIntent intent = new EkIntent(FundAccreditActivity.this, AccreditResultActivity.class);
                                    intent.putExtra("channelType", channelType);
                                    intent.putExtra("code", code);
                                    startActivity(intent);
                                    finish();
                                    //关闭省、市
                                    if (LoanChooseFundProvinceActivity.instance !=null){
                                        LoanChooseFundProvinceActivity.instance.finish();
                                    }
                                    if (LoanChooseFundCityActivity.instance != null){
                                        LoanChooseFundCityActivity.instance.finish();
                                    }
                                }
                                break;
                            // Same rule as in submitVerifyCode: the reset is always sent, and only
                            // an inner code of 112 keeps this screen open.
                            case 10001:
                                if (!accreditFinished) {
                                    sendResetInfo(channelType);
                                    final String message = data.getString("message");
                                    int code2 = data.getInt("code");
                                    if (code2 != 112) {
                                        EkIntent intent = new EkIntent(FundAccreditActivity.this, AccreditResultActivity.class);
                                        intent.putExtra("channelType", channelType);
                                        intent.putExtra("code", code);
                                        startActivity(intent);
                                        finish();
                                        //关闭省、市
                                        if (LoanChooseFundProvinceActivity.instance !=null){
                                            LoanChooseFundProvinceActivity.instance.finish();
                                        }
                                        if (LoanChooseFundCityActivity.instance != null){
                                            LoanChooseFundCityActivity.instance.finish();
                                        }
                                    } else {
                                        FundAccreditActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(FundAccreditActivity.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                                break;
                            // Switches to the picture-code step. captchaRequired makes the next
                            // press call submitVerifyCode, and task_id is kept for that call and
                            // for refreshVerifyCode. sendAuthFlag runs first and reports
                            // waitingForAccredit, which is false unless the timeout has already
                            // fired.
                            case 10005:
                                //传递验证码是否超时的信息
                                sendAuthFlag();
                                captchaRequired = true;
                                taskId = data.getString("task_id");
                                // Here auth_code sits under receivedmessage.data, whereas in
                                // refreshVerifyCode's reply it sits directly under data.
                                final String authCode = data.getJSONObject("data").getString("auth_code");
                                FundAccreditActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bt = Base64.decode(authCode, Base64.DEFAULT);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
                                        verificationCodeFundIv.setImageBitmap(bitmap);
                                        verificationCodeFundLl.setVisibility(View.VISIBLE);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every reply to restore the button and hide the loading, including
                    // after the picture-code branch.
                    FundAccreditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnFundNext.setEnabled(true);
                            btnFundNext.setBackgroundColor(Color.parseColor("#F44B3A"));
                            hideLoading();
                        }
                    });

                }
            });
        } else {
            authInProgress = false;
            Toast.makeText(FundAccreditActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setContentView must come before ButterKnife.bind, which looks up the layout's views. The
     * button then starts disabled until inputWatcher sees the required text.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_fund_accredit);
        super.initViews();
        ButterKnife.bind(FundAccreditActivity.this);
        setTitleText("授权信息");
        // Attaching the same watcher to all three fields means an edit in any of them re-evaluates
        // the button.
        accountFundEt.addTextChangedListener(inputWatcher);
        passwordFundEt.addTextChangedListener(inputWatcher);
        unspecifiedEt.addTextChangedListener(inputWatcher);
        btnFundNext.setEnabled(false);
        btnFundNext.setBackgroundColor(Color.parseColor("#CCCCCC"));
    }

    @Override
    public void afterInitViews() {
        // channelType and channelCode come from the launching intent and are reused by every
        // request on this screen.
        super.afterInitViews();
        Intent intent = getIntent();
        channelType = intent.getStringExtra("channelType");
        channelCode = intent.getStringExtra("channelCode");

        // A switch on a String throws NullPointerException when channelType is null. Only "GJJ"
        // and "SHE_BAO" set a heading; other values leave projectTv as the layout defines it.
        switch (channelType) {
            case "GJJ":
                projectTv.setText("公积金查询授权");
                break;
            case "SHE_BAO":
                projectTv.setText("社保查询授权");
                break;
            default: break;
        }
        // The loading stays until fetchLoginInfo's failure path or applyLoginInfo hides it.
        showLoading();
        fetchLoginInfo(channelType, channelCode);
        // what == 10 表示授权等待超时，其余值为所选登录类型的下标
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 10 acts only while a submit is outstanding. It marks the wait as
                // finished, so late replies do not navigate, then opens
                // LoanWaitForAccreditActivity and closes this screen together with the province
                // and city screens.
                if (authInProgress && msg.what == 10) {
                    hideLoading();
                    waitingForAccredit = true;
                    accreditFinished = true;
                    authInProgress = false;
                    EkIntent intent = new EkIntent(FundAccreditActivity.this, LoanWaitForAccreditActivity.class);
                    intent.putExtra("channelType", channelType);
                    startActivity(intent);
                    FundAccreditActivity.this.finish();
                    //关闭省、市
                    if (LoanChooseFundProvinceActivity.instance !=null){
                        LoanChooseFundProvinceActivity.instance.finish();
                    }
                    if (LoanChooseFundCityActivity.instance != null){
                        LoanChooseFundCityActivity.instance.finish();
                    }
                } else if(!authInProgress && msg.what != 10){
                    // Stored so that submitLogin and hasIdCardField use the chosen type.
                    loginTypeIndex = msg.what;
                    loginTypeTv.setText(loginInfo.getData().get(msg.what).getLabel());
                    accountFundTv.setText(loginInfo.getData().get(msg.what).getFields().get(0).getLabel());
                    accountFundEt.setHint("请输入" + loginInfo.getData().get(msg.what).getFields().get(0).getLabel());
                    if (loginInfo.getData().get(msg.what).getFields().get(1).getLabel().equals("无效")) {
                        passwordFundLl.setVisibility(View.GONE);
                        passV.setVisibility(View.GONE);
                    } else {
                        passwordFundLl.setVisibility(View.VISIBLE);
                        passV.setVisibility(View.VISIBLE);
                        passwordFundTv.setText(loginInfo.getData().get(msg.what).getFields().get(1).getLabel());
                        passwordFundEt.setHint("请输入" + loginInfo.getData().get(msg.what).getFields().get(1).getLabel());
                    }
                    if (loginInfo.getData().get(msg.what).getFields().get(2).getLabel().equals("无效")) {
                        unspecifiedLl.setVisibility(View.GONE);
                        unspecifiedV.setVisibility(View.GONE);
                    } else {
                        unspecifiedLl.setVisibility(View.VISIBLE);
                        unspecifiedV.setVisibility(View.VISIBLE);
                        unspecifiedTv.setText(loginInfo.getData().get(msg.what).getFields().get(2).getLabel());
                        unspecifiedEt.setHint("请输入" + loginInfo.getData().get(msg.what).getFields().get(2).getLabel());
                    }
                }
            }
        };
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The title bar's left button simply closes this screen without sending a reset.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundAccreditActivity.this.finish();
            }
        });
        // Passes the whole loginInfo as a Serializable extra under "data"; loginInfo stays null
        // until fetchLoginInfo's reply has been applied.
        chooseLoginTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(FundAccreditActivity.this, LoanCheckFundLoginTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", loginInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        btnFundNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the selected login type has an ID-number field, the input at the same
                // position must equal getAppUser().bankName before startAuthorize runs. For
                // example, an idCardIndex of 1 compares passwordFundEt, and a mismatch only shows
                // a toast.
                if (hasIdCardField()){
                    switch (idCardIndex) {
                        case 0:
                            if (accountFundEt.getText().toString().equals(getAppUser().bankName)){
                                startAuthorize();
                            }else {
                                Toast.makeText(FundAccreditActivity.this,"身份证号非本人或格式错误",Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            if (passwordFundEt.getText().toString().equals(getAppUser().bankName)){
                                startAuthorize();
                            }else {
                                Toast.makeText(FundAccreditActivity.this,"身份证号非本人或格式错误",Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            if (unspecifiedEt.getText().toString().equals(getAppUser().bankName)){
                                startAuthorize();
                            }else {
                                Toast.makeText(FundAccreditActivity.this,"身份证号非本人或格式错误",Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // An ID field at index 3 or beyond matches no case, so the press does
                        // nothing.
                        default:break;
                    }
                }else {
                    startAuthorize();
                }
            }
        });

        // 点击验证码刷新
        verificationCodeFundIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image requests a new code for the same taskId without restarting the
                // login.
                refreshVerifyCode();
            }
        });

        // Opens loginInfo's url in a page titled "授权委托书"; it reads loginInfo, so it relies on
        // fetchLoginInfo's reply having been applied.
        letterAttorney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage("授权委托书", loginInfo.getUrl());
                Log.i("url", "===" + loginInfo.getUrl());
            }
        });
    }


}
