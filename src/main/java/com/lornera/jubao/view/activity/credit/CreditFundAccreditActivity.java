/*
 * Runs a login-and-consent screen for a channel named in the launching intent: it loads the
 * channel's login form description, draws up to three labelled input rows from it, and posts the
 * entered values to the server. loadFundLoginInfo feeds showFundLoginInfo, inputWatcher enables
 * the next button once every visible row has text, and a tap checks any identity field before
 * startAccredit calls submitLoginInfo. A 10005 reply shows an image code and routes later taps to
 * submitAuthCode. The static messageHandler both switches login type by index and, 15 seconds
 * after a submit still in flight, opens the waiting page, guided by the requesting, waitPageOpened
 * and delayPassed flags.
 */
package com.lornera.jubao.view.activity.credit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.loan.LoanFundLoginInfoBean;
import com.lornera.jubao.common.NetUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.credit.CreditUrls;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.loan.LoanCheckFundLoginTypeActivity;
import com.lornera.jubao.view.activity.loan.LoanChooseFundCityActivity;
import com.lornera.jubao.view.activity.loan.LoanChooseFundProvinceActivity;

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
 * Every view field below is null until ButterKnife.bind runs in initViews; no listener or handler
 * code may touch them earlier.
 */
public class CreditFundAccreditActivity extends TitleBarActivity {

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
     * Divider shown and hidden together with the third input row, unspecifiedLl.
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
    /**
     * Image-code row; it stays hidden until a reply carries an image, and a 10002 reply hides it
     * again.
     */
    @BindView(R.id.verification_code_fund_ll)
    LinearLayout verificationCodeFundLl;
    @BindView(R.id.btn_fund_next)
    Button btnFundNext;
    /**
     * Divider shown and hidden together with the password row, passwordFundLl.
     */
    @BindView(R.id.pass_v)
    View passV;
    @BindView(R.id.password_fund_ll)
    LinearLayout passwordFundLl;
    @BindView(R.id.login_type_tv)
    TextView loginTypeTv;
    /**
     * Consent checkbox; startAccredit refuses to send anything while it is unchecked.
     */
    @BindView(R.id.fund_cb)
    CheckBox fundCb;
    @BindView(R.id.letter_attorney)
    TextView letterAttorney;

    /**
     * Set by a 10005 reply to submitLoginInfo and cleared by a 10002 reply to submitAuthCode;
     * startAccredit uses it to choose which of the two submits runs on the next tap.
     */
    private boolean authCodeRequired = false;
    /**
     * Index into loginInfo.getData() naming the login type in use; reset to 0 when the form loads
     * and changed by messageHandler. submitLoginInfo and hasIdentityField read it.
     */
    private int loginTypeIndex;
    /**
     * Written only by hasIdentityField as the slot (0, 1 or 2 in use) whose label asks for the
     * identity number; read only when that call returns true.
     */
    private int identityIndex;
    private String channelType;
    private String channelCode;
    /**
     * Null until the login-condition reply parses; the handler, the picker click and the agreement
     * link all read it and assume it is set.
     */
    private LoanFundLoginInfoBean loginInfo;
    /**
     * Task id from a 10005 reply; refreshAuthCode and submitAuthCode both send it, so neither is
     * useful before such a reply.
     */
    private String taskId;
    /**
     * True from the moment a submit starts until its reply or failure; message 10 only acts while
     * it is true, and login-type messages are ignored while it is true.
     */
    private boolean requesting = false;
    /**
     * Set when the 15-second wait expires, so a later sendFlagRequest posts flag "1" instead of
     * "0".
     */
    private boolean delayPassed = false;
    /**
     * Once the waiting page is open, late 10000 and 10001 replies no longer open the result page.
     */
    private boolean waitPageOpened = false;
    /**
     * Public and static, so it can be reached without a reference to this activity. It is replaced
     * each time afterInitViews runs.
     */
    public static Handler messageHandler;


    /**
     * Reports to authCodeStatusUrl whether the 15-second wait had passed when an image code was
     * demanded; for example, if message 10 fired first, delayPassed is true and flag is "1". The
     * reply is only logged and a failure only shows a toast, so nothing on screen changes.
     */
    private void sendFlagRequest() {
        String flag = delayPassed ? "1" : "0";
        Map<String, String> map = new HashMap<>();
        map.put("flag", flag);
        map.put("userNo", getAppUser().owner.userId);
        map.put("channelType", channelType);
        map.put("versions", "2.0");
        // The map given to ScreenUtils.getSign lists the same pairs the form posts, less the sign
        // itself; this holds for every request in the class, so keep map and form in step when
        // adding or renaming a field.
        String sign = ScreenUtils.getSign(map);
        if (NetUtil.isNetworkAvailable(this)) {
            // A fresh client with 30-second connect and read timeouts is built per call; only the
            // two submit calls use 300 seconds.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
            FormBody requestBody = new FormBody.Builder().add("flag", flag).add("userNo", getAppUser().owner.userId).add("channelType", channelType).add("sign", sign).add("versions", "2.0").build();
            Request request = new Request.Builder().url(CreditUrls.authCodeStatusUrl).post(requestBody).build();
            // OkHttp runs these callbacks on a background thread, which is why every toast or view
            // change inside them goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CreditFundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.e("通知服务器验证码是否超时失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i("通知服务器验证码是否超时成功", response.body().string());
                }
            });
        } else {
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the login field layout for this channel. Every outcome must hide the loading
     * indicator that afterInitViews showed; on success, showFundLoginInfo does that.
     */
    private void loadFundLoginInfo(String channelType, String channelCode) {
        Map<String, String> map = new HashMap<>();
        map.put("channelType", channelType);
        map.put("channelCode", channelCode);
        map.put("versions", "2.0");
        String sign = ScreenUtils.getSign(map);
        // The offline branch runs on the main thread, so it can hide the loading indicator
        // directly.
        if (NetUtil.isNetworkAvailable(this)) {
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
            FormBody requestBody = new FormBody.Builder().add("channelType", channelType).add("channelCode", channelCode).add("sign", sign).add("versions", "2.0").build();
            Request request = new Request.Builder().url(CreditUrls.loginConditionUrl).post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CreditFundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
                    Log.e("获取公积金登录信息失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The response body can be read only once, so the string is kept and reused
                    // for both the log and the parse.
                    String result = response.body().string();
                    Log.i("获取公积金登录信息成功", result);
                    // Called on the callback thread; showFundLoginInfo parses there and moves only
                    // the view work to the main thread.
                    showFundLoginInfo(result);
                }
            });
        } else {
            hideLoading();
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the login form description and lays out the form for the first login type: label and
     * hint for each of the three slots, and whether the second and third rows show at all.
     */
    private void showFundLoginInfo(String data) {
        // Assigned on the callback thread before the runnable is queued, so the runnable always
        // sees this parse's result.
        loginInfo = parseLoginInfo(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result (the reply did not parse) closes the screen with a toast rather
                // than drawing a form.
                if (loginInfo == null) {
                    showToast("该地区不支持查询");
                    finish();
                } else {
                    hideLoading();
                    // Reset so submitLoginInfo and hasIdentityField read the first type until the
                    // user picks another.
                    loginTypeIndex = 0;
                    // The login type picker shows only when there is a choice; with exactly one
                    // type it stays GONE.
                    if (loginInfo.getData().size() > 1) {
                        chooseLoginTypeLl.setVisibility(View.VISIBLE);
                    } else {
                        chooseLoginTypeLl.setVisibility(View.GONE);
                    }
                    // Precondition: getData() must hold at least one type whose field list has at
                    // least three entries, since slots 0, 1 and 2 are read without checks; a
                    // shorter list throws IndexOutOfBoundsException on the main thread.
                    accountFundTv.setText(loginInfo.getData().get(0).getFields().get(0).getLabel());
                    accountFundEt.setHint("请输入" + loginInfo.getData().get(0).getFields().get(0).getLabel());
                    // A label of "无效" marks an unused slot: its row and divider are hidden, and
                    // inputWatcher then stops requiring text there. For example, labels of
                    // account, password and "无效" leave two rows visible.
                    if (loginInfo.getData().get(0).getFields().get(1).getLabel().equals("无效")) {
                        passwordFundLl.setVisibility(View.GONE);
                        passV.setVisibility(View.GONE);
                    } else {
                        passwordFundLl.setVisibility(View.VISIBLE);
                        passV.setVisibility(View.VISIBLE);
                        passwordFundTv.setText(loginInfo.getData().get(0).getFields().get(1).getLabel());
                        passwordFundEt.setHint("请输入" + loginInfo.getData().get(0).getFields().get(1).getLabel());
                    }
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
            }
        });
    }

    /**
     * Any exception from Gson, such as a malformed reply, is caught and turned into null, which
     * showFundLoginInfo treats as an unsupported region.
     */
    private LoanFundLoginInfoBean parseLoginInfo(String json) {
        LoanFundLoginInfoBean loginInfoBean = null;
        try {
            Gson gson = new Gson();
            loginInfoBean = gson.fromJson(json, LoanFundLoginInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfoBean;
    }

    /**
     * Posts flag "0" with the user and channel to resetUrl; both submits call it first in their
     * 10001 branch, before choosing between a toast and the result page. Its reply is only logged.
     */
    private void sendResetRequest(String channelType) {
        Map<String, String> map = new HashMap<>();
        map.put("userNo", getAppUser().owner.userId);
        map.put("channelType", channelType);
        map.put("flag", "0");
        map.put("versions", "2.0");
        String sign = ScreenUtils.getSign(map);
        if (NetUtil.isNetworkAvailable(this)) {
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
            FormBody requestBody = new FormBody.Builder().add("userNo", getAppUser().owner.userId).add("channelType", channelType).add("flag", "0").add("sign", sign).add("versions", "2.0").build();
            Request request = new Request.Builder().url(CreditUrls.resetUrl).post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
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
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point for the next button once any identity check has passed; with the consent box
     * unchecked it only shows a toast and starts nothing.
     */
    private void startAccredit() {
        if (fundCb.isChecked()) {
            // message 10 opens the waiting page if the request is still running after 15 seconds
            messageHandler.removeMessages(10);
            // Each branch runs wholly on the main thread, so the delayed message cannot fire
            // between submit and post and the order inside a branch does not matter. If
            // submitAuthCode returns early on an empty code, requesting stays false and message 10
            // is ignored when it arrives.
            if (authCodeRequired) {
                submitAuthCode();
                messageHandler.sendEmptyMessageDelayed(10, 15 * 1000);
            } else {
                messageHandler.sendEmptyMessageDelayed(10, 15 * 1000);
                submitLoginInfo();
            }
        } else {
            showToast("请点击授权");
        }
    }

    /**
     * Scans the fields of the chosen login type (loginTypeIndex). If several labels match, the
     * last match sets identityIndex.
     */
    private boolean hasIdentityField() {
        boolean hasIdentity = false;
        for (int i = 0; i < loginInfo.getData().get(loginTypeIndex).getFields().size(); i++) {
            String label = loginInfo.getData().get(loginTypeIndex).getFields().get(i).getLabel();
            // Only these two exact labels count. For example, labels account, "身份证号" and "无效"
            // return true with identityIndex 1, so the click handler compares passwordFundEt.
            if (label.equals("身份证号") || label.equals("身份证")) {
                hasIdentity = true;
                identityIndex = i;
            }
        }
        return hasIdentity;
    }

    /**
     * Asks authCodeUrl for a fresh image code for the current taskId, so it only makes sense after
     * a 10005 reply. Code 127 shows the server's message; any other code replaces the image and
     * shows the row.
     */
    private void refreshAuthCode() {
        Map<String, String> map = new HashMap<>();
        map.put("channelType", channelType);
        map.put("taskId", taskId);
        map.put("userNo", getAppUser().owner.userId);
        map.put("versions", "2.0");
        String sign = ScreenUtils.getSign(map);
        if (NetUtil.isNetworkAvailable(this)) {
            // Shown before the request, and hidden by each outcome: the failure runnable, the
            // reply runnable and the offline branch.
            showLoading();
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
            FormBody requestBody = new FormBody.Builder().add("taskId", taskId).add("channelType", channelType).add("userNo", getAppUser().owner.userId).add("sign", sign).add("versions", "2.0").build();
            Request request = new Request.Builder().url(CreditUrls.authCodeUrl).post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CreditFundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
                    Log.e("重新获取验证码失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Log.i("重新获取成功", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        final int code = jsonObject.getInt("code");
                        final String message = jsonObject.getString("message");
                        // Read before the code is checked; a reply without data.auth_code (as
                        // with code 127) reads it as "".
                        final String authCode = dataObject.optString("auth_code");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 127) {
                                    showToast(message);
                                } else {
                                    // The code arrives as Base64 image bytes; BitmapFactory
                                    // returns null for bytes it cannot decode, which leaves the
                                    // ImageView blank.
                                    byte[] decode = Base64.decode(authCode, Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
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
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_fund_accredit);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("授权信息");
        // One watcher serves all three input fields; verificationCodeFundEt is not watched, so
        // typing the image code never changes the button state.
        accountFundEt.addTextChangedListener(inputWatcher);
        passwordFundEt.addTextChangedListener(inputWatcher);
        unspecifiedEt.addTextChangedListener(inputWatcher);
        // Starts disabled until inputWatcher sees text in every visible row.
        btnFundNext.setEnabled(false);
    }

    /**
     * Sends the typed image code with the taskId from the 10005 reply to doTaskUrl and acts on the
     * result code. An empty code field only shows a toast; nothing is sent and requesting is left
     * as it was.
     */
    private void submitAuthCode() {
        if (TextUtils.isEmpty(verificationCodeFundEt.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            // Set before the network check so a message 10 posted right after this call finds a
            // request in flight; the offline branch clears it again.
            requesting = true;
            String usrNo = getAppUser().owner.userId;
            String realName = getAppUser().startDate;
            String identityCode = getAppUser().bankName;
            Map<String, String> map = new HashMap<>();
            map.put("channelType", channelType);
            map.put("authCode", verificationCodeFundEt.getText().toString());
            map.put("realName", realName);
            map.put("identityCode", identityCode);
            map.put("taskId", taskId);
            map.put("userNo", usrNo);
            map.put("userMobile", getAppUser().productName);
            map.put("versions", "2.0");
            String sign = ScreenUtils.getSign(map);
            if (NetUtil.isNetworkAvailable(this)) {
                showLoading();
                // Timeouts of 300 seconds outlast the 15-second timer, so a slow reply can arrive
                // after the waiting page has opened; waitPageOpened then keeps it from opening the
                // result page too.
                OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(300, TimeUnit.SECONDS).readTimeout(300, TimeUnit.SECONDS).build();
                FormBody requestBody = new FormBody.Builder()
                        .add("authCode", verificationCodeFundEt.getText().toString())
                        .add("taskId", taskId)
                        .add("channelType", channelType)
                        .add("userNo", usrNo)
                        .add("realName", realName)
                        .add("identityCode", identityCode)
                        .add("userMobile", getAppUser().productName)
                        .add("sign", sign)
                        .add("versions", "2.0")
                        .build();
                Request request = new Request.Builder().url(CreditUrls.doTaskUrl).post(requestBody).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CreditFundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                                hideLoading();
                                requesting = false;
                            }
                        });
                        Log.e("获取验证码信息失败", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // Cleared on the callback thread before parsing, so a message 10 still
                        // pending no longer opens the waiting page.
                        requesting = false;
                        Log.i("获取验证码信息成功", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply without a receivedmessage object throws here before code is
                            // read, so no case runs and only the closing runnable does.
                            JSONObject dataObject = jsonObject.getJSONObject("receivedmessage");
                            int code = jsonObject.getInt("code");
                            switch (code) {
                                // 10000 opens the result page with the code, then closes this
                                // screen and, when their static instance is set, the province and
                                // city pickers.
                                case 10000:
                                    if (!waitPageOpened) {
                                        EkIntent intent = new EkIntent(CreditFundAccreditActivity.this, CreditAccreditResultActivity.class);
                                        intent.putExtra("channelType", channelType);
                                        intent.putExtra("code", code);
                                        startActivity(intent);
                                        finish();
                                        if (LoanChooseFundProvinceActivity.instance != null) {
                                            LoanChooseFundProvinceActivity.instance.finish();
                                        }
                                        if (LoanChooseFundCityActivity.instance != null) {
                                            LoanChooseFundCityActivity.instance.finish();
                                        }
                                    }
                                    break;
                                case 10001:
                                    if (!waitPageOpened) {
                                        // Sent before the inner code is checked, so the server is
                                        // reset even when the user stays on this screen.
                                        sendResetRequest(channelType);
                                        final String info = dataObject.getString("message");
                                        // Inner code 112 only shows the server's message and
                                        // leaves the user here to retry; any other inner code
                                        // opens the result page with code 10001.
                                        if (dataObject.getInt("code") == 112) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(CreditFundAccreditActivity.this, info, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else {
                                            EkIntent intent = new EkIntent(CreditFundAccreditActivity.this, CreditAccreditResultActivity.class);
                                            intent.putExtra("channelType", channelType);
                                            intent.putExtra("code", code);
                                            startActivity(intent);
                                            finish();
                                            if (LoanChooseFundProvinceActivity.instance != null) {
                                                LoanChooseFundProvinceActivity.instance.finish();
                                            }
                                            if (LoanChooseFundCityActivity.instance != null) {
                                                LoanChooseFundCityActivity.instance.finish();
                                            }
                                        }
                                    }
                                    break;
                                // 10002 clears all three inputs, hides the image-code row and
                                // clears authCodeRequired, so the next tap goes through
                                // submitLoginInfo again.
                                case 10002:
                                    final String data = dataObject.getString("message");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CreditFundAccreditActivity.this, data, Toast.LENGTH_SHORT).show();
                                            accountFundEt.setText("");
                                            passwordFundEt.setText("");
                                            unspecifiedEt.setText("");
                                            verificationCodeFundLl.setVisibility(View.GONE);
                                            authCodeRequired = false;
                                        }
                                    });
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every code and after a parse error: hides loading and
                        // re-enables the button for another attempt.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                btnFundNext.setEnabled(true);
                            }
                        });
                    }
                });
            } else {
                // Clearing requesting here means the timer startAccredit posts next sees no
                // request and does nothing.
                requesting = false;
                Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the typed credentials for the chosen login type to createTaskUrl and acts on the
     * result code. The password and third inputs are posted even when their rows are hidden, as
     * whatever text those fields hold.
     */
    private void submitLoginInfo() {
        // Set before the network check, as in submitAuthCode, so the 15-second timer already
        // posted sees a request in flight.
        requesting = true;
        String realName = getAppUser().startDate;
        String identityCode = getAppUser().bankName;
        String userNo = getAppUser().owner.userId;
        // The login type value comes from loginInfo at loginTypeIndex, so loginInfo must be loaded
        // and the index in range.
        String loginType = loginInfo.getData().get(loginTypeIndex).getValue();
        String userName = accountFundEt.getText().toString();
        String userPass = passwordFundEt.getText().toString();
        String userParam1 = unspecifiedEt.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("channelType", channelType);
        map.put("channelCode", channelCode);
        map.put("realName", realName);
        map.put("identityCode", identityCode);
        map.put("loginType", loginType);
        map.put("userName", userName);
        map.put("userPass", userPass);
        map.put("userParam1", userParam1);
        map.put("userNo", userNo);
        map.put("userMobile", getAppUser().productName);
        map.put("versions", "2.0");
        String sign = ScreenUtils.getSign(map);
        if (NetUtil.isNetworkAvailable(this)) {
            showLoading();
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(300, TimeUnit.SECONDS).readTimeout(300, TimeUnit.SECONDS).build();
            FormBody requestBody = new FormBody.Builder().add("channelType", channelType)
                    .add("channelCode", channelCode)
                    .add("realName", realName)
                    .add("identityCode", identityCode)
                    .add("loginType", loginType)
                    .add("userName", userName)
                    .add("userPass", userPass)
                    .add("userParam1", userParam1)
                    .add("userNo", userNo)
                    .add("userMobile", getAppUser().productName)
                    .add("versions", "2.0")
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder().url(CreditUrls.createTaskUrl).post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CreditFundAccreditActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            hideLoading();
                            requesting = false;
                        }
                    });
                    Log.e("获取授权结果失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    requesting = false;
                    Log.i("获取授权结果成功", "6666666666666666" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataObject = jsonObject.getJSONObject("receivedmessage");
                        int code = jsonObject.getInt("code");
                        // Codes 10000 and 10001 behave as in submitAuthCode; only 10005 is unique
                        // to this call.
                        switch (code) {
                            case 10000:
                                if (!waitPageOpened) {
                                    EkIntent intent = new EkIntent(CreditFundAccreditActivity.this, CreditAccreditResultActivity.class);
                                    intent.putExtra("channelType", channelType);
                                    intent.putExtra("code", code);
                                    startActivity(intent);
                                    finish();
                                    if (LoanChooseFundProvinceActivity.instance != null) {
                                        LoanChooseFundProvinceActivity.instance.finish();
                                    }
                                    if (LoanChooseFundCityActivity.instance != null) {
                                        LoanChooseFundCityActivity.instance.finish();
                                    }
                                }
                                break;
                            case 10001:
                                if (!waitPageOpened) {
                                    sendResetRequest(channelType);
                                    final String info = dataObject.getString("message");
                                    if (dataObject.getInt("code") == 112) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CreditFundAccreditActivity.this, info, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        EkIntent intent = new EkIntent(CreditFundAccreditActivity.this, CreditAccreditResultActivity.class);
                                        intent.putExtra("channelType", channelType);
                                        intent.putExtra("code", code);
                                        startActivity(intent);
                                        finish();
                                        if (LoanChooseFundProvinceActivity.instance != null) {
                                            LoanChooseFundProvinceActivity.instance.finish();
                                        }
                                        if (LoanChooseFundCityActivity.instance != null) {
                                            LoanChooseFundCityActivity.instance.finish();
                                        }
                                    }
                                }
                                break;
                            // 10005 means an image code is needed: report the timer state, switch
                            // later taps to submitAuthCode, keep the task id for submitAuthCode
                            // and refreshAuthCode, and show the image.
                            case 10005:
                                sendFlagRequest();
                                authCodeRequired = true;
                                taskId = dataObject.getString("task_id");
                                // Here the image sits under receivedmessage.data, whereas
                                // refreshAuthCode reads it from the top-level data object.
                                final String authCode = dataObject.getJSONObject("data").getString("auth_code");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] decode = Base64.decode(authCode, Base64.DEFAULT);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                        verificationCodeFundIv.setImageBitmap(bitmap);
                                        verificationCodeFundLl.setVisibility(View.VISIBLE);
                                    }
                                });
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs for every code and after parse errors, re-enabling the button and
                    // hiding loading.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnFundNext.setEnabled(true);
                            hideLoading();
                        }
                    });
                }
            });
        } else {
            requesting = false;
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Recomputes the next button state from which of the two optional rows are visible; the
     * account field is always required.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String account = accountFundEt.getText().toString();
            String password = passwordFundEt.getText().toString();
            String unspecified = unspecifiedEt.getText().toString();
            // Rows are only ever set VISIBLE or GONE here, so the four branches cover every
            // layout. For example, password visible and third row gone: account "a" with empty
            // password keeps the button disabled.
            int unspecifiedVisibility = unspecifiedLl.getVisibility();
            int passwordVisibility = passwordFundLl.getVisibility();
            if (passwordVisibility == View.GONE && unspecifiedVisibility == View.GONE) {
                if (TextUtils.isEmpty(account))
                    btnFundNext.setEnabled(false);
                else
                    btnFundNext.setEnabled(true);
            } else if (passwordVisibility == View.VISIBLE && unspecifiedVisibility == View.GONE) {
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
                    btnFundNext.setEnabled(false);
                else
                    btnFundNext.setEnabled(true);
            } else if (passwordVisibility == View.GONE && unspecifiedVisibility == View.VISIBLE) {
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(unspecified))
                    btnFundNext.setEnabled(false);
                else
                    btnFundNext.setEnabled(true);
            } else {
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(unspecified))
                    btnFundNext.setEnabled(false);
                else
                    btnFundNext.setEnabled(true);
            }
        }
    };

    /**
     * Reads the channel extras, sets the title for the two known channels, starts loading the
     * form, then installs the handler.
     */
    @Override
    public void afterInitViews() {
        super.afterInitViews();
        Intent intent = getIntent();
        channelType = intent.getStringExtra("channelType");
        channelCode = intent.getStringExtra("channelCode");
        // The channelType extra must be present: switching on a null String throws
        // NullPointerException. Unknown values keep the layout's default title.
        switch (channelType) {
            case "GJJ":
                projectTv.setText("公积金查询授权");
                break;
            case "SHE_BAO":
                projectTv.setText("社保查询授权");
                break;
            default:
                break;
        }
        // loadFundLoginInfo owns hiding this indicator on every path.
        showLoading();
        loadFundLoginInfo(channelType, channelCode);
        // what == 10: the request took too long; any other value: the chosen login type index
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each branch checks requesting: message 10 with no request in flight does
                // nothing, and a login-type message during a submit is dropped.
                if (requesting && msg.what == 10) {
                    hideLoading();
                    // delayPassed makes a later 10005 report flag "1", waitPageOpened stops late
                    // replies from opening the result page, and clearing requesting stops a
                    // repeat.
                    delayPassed = true;
                    waitPageOpened = true;
                    requesting = false;
                    EkIntent intent = new EkIntent(CreditFundAccreditActivity.this, CreditWaitForAccreditActivity.class);
                    intent.putExtra("channelType", channelType);
                    startActivity(intent);
                    finish();
                    if (LoanChooseFundProvinceActivity.instance != null) {
                        LoanChooseFundProvinceActivity.instance.finish();
                    }
                    if (LoanChooseFundCityActivity.instance != null) {
                        LoanChooseFundCityActivity.instance.finish();
                    }
                } else if (!requesting && msg.what != 10) {
                    // Precondition: msg.what must be a valid index into getData(), and that type
                    // needs at least three fields. The layout steps repeat showFundLoginInfo's,
                    // plus the type label, so keep both in step.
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
    protected void onDestroy() {
        if (messageHandler != null) {
            // Drops a pending 15-second message so it cannot open the waiting page after this
            // screen is gone.
            messageHandler.removeMessages(10);
        }
        super.onDestroy();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hands the whole parsed form to the login type picker as the Serializable extra "data".
        chooseLoginTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(CreditFundAccreditActivity.this, LoanCheckFundLoginTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", loginInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        btnFundNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any submit, the field holding the identity number must match the app
                // user's bankName exactly.
                if (hasIdentityField()){
                    // identityIndex picks which input to check; a value above 2 hits default and
                    // the tap does nothing, with no toast and no submit.
                    switch (identityIndex){
                        case 0:
                            // Exact string equality: for example, an identity field in slot 0
                            // holding "123" when bankName is "1234" shows the mismatch toast and
                            // sends nothing.
                            if (accountFundEt.getText().toString().equals(getAppUser().bankName)){
                                startAccredit();
                            } else {
                                Toast.makeText(CreditFundAccreditActivity.this, "身份证号非本人或格式错误", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            if (passwordFundEt.getText().toString().equals(getAppUser().bankName)){
                                startAccredit();
                            } else {
                                Toast.makeText(CreditFundAccreditActivity.this, "身份证号非本人或格式错误", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            if (unspecifiedEt.getText().toString().equals(getAppUser().bankName)){
                                startAccredit();
                            } else {
                                Toast.makeText(CreditFundAccreditActivity.this, "身份证号非本人或格式错误", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:break;
                    }
                } else {
                    startAccredit();
                }
            }
        });
        verificationCodeFundIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image asks for a new code for the same task.
                refreshAuthCode();
            }
        });
        letterAttorney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page whose address comes from the parsed form, so this needs
                // loginInfo to be loaded.
                openUrlZoom("授权服务协议", loginInfo.getUrl());
            }
        });
    }
}
