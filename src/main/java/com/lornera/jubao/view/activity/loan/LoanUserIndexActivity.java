/*
 * Shows the signed-in user's loan profile checklist: each ListMenuItem row shows whether one kind
 * of user data is complete and opens the screen that collects it. onResume calls requestLoanStatus
 * and starts a signed form POST to CreditUrls.checkUserInfoUrl that labels socialItem and
 * accordItem. refreshStatus labels the info, bank, face and password rows from a
 * LoanUserInfoStatusBean. Background results reach the UI either through runOnUiThread inside
 * OkHttp callbacks or through userHandler, which afterInitViews must create before loadLoanBase
 * posts to it. The face row starts StarSdkMet after a camera permission check, and the SDK's
 * answer comes back through onActivityResult.
 */
package com.lornera.jubao.view.activity.loan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.jubao.R;
import com.lornera.jubao.credit.CreditUrls;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.common.NetUtil;
import com.lornera.jubao.util.PermissionUtils;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanUserInfoStatusBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.view.activity.ActTradePwdActivity;
import com.lornera.jubao.view.activity.ActTradePwdSetActivity;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.galravo.facerecog.StarSdkMet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanUserIndexActivity extends LoanUserInfoBaseActivity {
    private TextView nameView;
    private ListMenuItem infoItem;
    private ListMenuItem bankItem;
    private ListMenuItem pwdItem;
    private ListMenuItem faceItem;
    private ListMenuItem socialItem;
    private ListMenuItem accordItem;
    /**
     * Shared labels for every row; only setInfo with one of these (or the literal "未设置" for the
     * password row) changes a row's status text.
     */
    private String completedText = "已完善";
    private String incompleteText = "未完善";

    private LoanApi2 loanService2 = ServiceFactory.getLoanService();

    /**
     * Handles msg.what 4 from loadLoanBase. It always hides the spinner and shows the error message
     * only on failure.
     */
    private void handleResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        hideLoading();
        if (!result.success) {
            showToast(result.errorMessage);
        }
    }

    private int pageType = 1;

    /**
     * Written on the OkHttp callback thread in loadOptionalStatus and read inside the
     * runOnUiThread block that follows those writes.
     */
    private String gjjStatus;
    private String sheBaoStatus;

    /**
     * 获取验证页面跳转状态
     */
    private void getProvinceName(final String channelType) {

        // The map holds exactly the fields sent in the form below, userNo and channelType, so the
        // sign covers both; the sign itself is added only to the form, not to the map.
        Map<String, String> params = new HashMap<>();
        params.put("userNo",getAppUser().owner.userId);
        params.put("channelType",channelType);
        final String sign = ScreenUtils.getSign(params);

        // When offline no request is made; hideLoading is still called even though showLoading
        // never ran in this branch.
        if(NetUtil.isNetworkAvailable(this)) {
            showLoading();
            // A new client is built per call, with 30 second connect and read timeouts; a timeout
            // ends in onFailure.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            RequestBody formBody = new FormBody.Builder()
                    .add("userNo", getAppUser().owner.userId)
                    .add("channelType", channelType)
                    .add("sign", sign)
                    .build();

            Request request = new Request.Builder()
                    .url(CreditUrls.startQueryUrl)
                    .post(formBody)
                    .build();

            // enqueue runs both callbacks on an OkHttp worker thread, which is why every Toast and
            // hideLoading below is wrapped in runOnUiThread.
            client.newCall(request).enqueue(new Callback() {


                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoanUserIndexActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });

                    Log.e("获取验页面跳转状态失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be consumed only once, so it is read into a String and reused
                    // for logging and parsing.
                    final String body = response.body().string();
                    Log.i("获取验页面跳转状态成功",body);

                    try {
                        final JSONObject json = new JSONObject(body);
                        // getInt throws JSONException when "code" is missing or not a number; the
                        // catch below swallows it and no screen opens.
                        int code = json.getInt("code");

                        // Routes on the server code: 10006 opens LoanChooseFundProvinceActivity,
                        // 10000 and 10001 both open AccreditResultActivity, 10008 opens
                        // LoanWaitForAccreditActivity, and any other code opens nothing. Each
                        // target receives the same channelType that was sent.
                        switch (code) {
                            case 10006:
                                EkIntent ekIntent = new EkIntent(LoanUserIndexActivity.this,
                                        LoanChooseFundProvinceActivity.class);
                                ekIntent.putExtra("channelType", channelType);
                                startActivity(ekIntent);
                                break;

                            case 10000:
                                EkIntent ekIntent1 = new EkIntent(LoanUserIndexActivity.this,
                                        AccreditResultActivity.class);
                                ekIntent1.putExtra("channelType",channelType);
                                // The numeric code is forwarded so AccreditResultActivity can tell
                                // 10000 from 10001, since both cases open the same screen.
                                ekIntent1.putExtra("code",code);
                                startActivity(ekIntent1);

                                break;
                            case 10001:
                                EkIntent ekIntent11 = new EkIntent(LoanUserIndexActivity.this,
                                        AccreditResultActivity.class);
                                ekIntent11.putExtra("channelType",channelType);
                                ekIntent11.putExtra("code",code);
                                startActivity(ekIntent11);

                                break;

                            case 10008:
                                EkIntent ekIntent12 = new EkIntent(LoanUserIndexActivity.this,
                                        LoanWaitForAccreditActivity.class);
                                ekIntent12.putExtra("channelType",channelType);
                                startActivity(ekIntent12);

                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Placed after the try, so the spinner is hidden after a parse failure or an
                    // unknown code as well as after a navigation.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });



                }
            });
        }else{
            hideLoading();
            Toast.makeText(LoanUserIndexActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 联网获取 可选授权状态
     */
    private void loadOptionalStatus(){

        // Only userNo is signed here, because it is the only field besides sign in the form below.
        Map<String,String> params = new HashMap<>();
        params.put("userNo",getAppUser().owner.userId);
        final String sign = ScreenUtils.getSign(params);
        Log.i("哈哈", getAppUser().owner.userId);


        // Unlike getProvinceName, this request shows no spinner, so both its failure path and its
        // offline path only toast.
        if(NetUtil.isNetworkAvailable(this)) {

            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            RequestBody formBody = new FormBody.Builder()
                    .add("userNo", getAppUser().owner.userId)
                    .add("sign", sign)
                    .build();

            Request request = new Request.Builder()
                    .url(CreditUrls.checkUserInfoUrl)
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoanUserIndexActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                        }
                    });

                    Log.e("获取非必要用户信息状态失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String body = response.body().string();
                    Log.i("获取非必要用户信息状态成功",body);


                    try {
                        JSONObject json = new JSONObject(body);

                        // getString throws if either key is missing, in which case neither field
                        // is updated for this response and the runnable below is never posted, so
                        // both rows keep their previous labels.
                        gjjStatus = json.getString("GJJ");
                        sheBaoStatus = json.getString("SHE_BAO");


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the exact string "ok" counts as complete; any other value,
                                // including null from an earlier failed load, shows
                                // incompleteText.
                                if ("ok".equals(sheBaoStatus)) {
                                    socialItem.setInfo(completedText);
                                } else {
                                    socialItem.setInfo(incompleteText);
                                }

                                if ("ok".equals(gjjStatus)) {
                                    accordItem.setInfo(completedText);
                                } else {
                                    accordItem.setInfo(incompleteText);
                                }
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }else{
            Toast.makeText(LoanUserIndexActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadLoanBase() {
        // Paired with the hideLoading in handleResult and in userHandler's handleMessage, both of
        // which run when the message with what 4 arrives.
        showLoading();

        DataLoader<LoanBaseBean, String> loader = new DataLoader<LoanBaseBean, String>() {

            @Override
            public LoadResult<LoanBaseBean> load(String str) {
                // The loader receives getAppUser().owner.userId as str from the AsyncTaskRunner
                // constructor below, and always passes "1" as the second argument.
                return loanService2.fetchLoanStatus(str, "1");
            }
        };

        // The 4 passed here is the msg.what that userHandler routes to handleResult. userHandler
        // is assigned in afterInitViews.
        new AsyncTaskRunner<LoanBaseBean, String>(userHandler,
                getAppUser().owner.userId).execute(loader, 4);
    }

    public void refreshStatus(LoanUserInfoStatusBean data) {
        // All four rows are reset first, so a row that showed completed earlier reverts unless the
        // new data still says "1" for it.
        infoItem.setInfo(incompleteText);
        bankItem.setInfo(incompleteText);
        faceItem.setInfo(incompleteText);
        pwdItem.setInfo(incompleteText);

        // Read before the null check; when data is null, as in the afterInitViews call, these
        // cached values are used instead.
        LoanUserInfoStatusBean status = getCommonParam(
                LoanUserInfoStatusBean.class);
        if (data == null) {
            data = status;
        }

        // Only the string "1" marks a status complete. For example, UserCardStatus "1" with the
        // others "0" leaves only bankItem showing completedText.
        if ("1".equals(data.UserPerfectStatus)) {
            infoItem.setInfo(completedText);
        }

        if ("1".equals(data.UserCardStatus)) {
            bankItem.setInfo(completedText);
        }

        if ("1".equals(data.UserFaceStatus)) {
            faceItem.setInfo(completedText);
        }

        // onResume also writes pwdItem from product.deleted, so whichever of the two runs later
        // decides that row's label.
        if ("1".equals(data.UserTradepwdStatus)) {
            pwdItem.setInfo(completedText);
        }
        hideLoading();
    }

    @Override
    public void initViews()                                                                                                    {
        // The layout must be in place before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.activity_loan_user_index);
        super.initViews();
        setTitleText("我的资料");
        nameView = (TextView) findViewById(R.id
                .tv_loan_user_index_name);
        infoItem = (ListMenuItem) findViewById(R.id.listmenu_loan_user_info);
        bankItem = (ListMenuItem) findViewById(R.id.listmenu_loan_user_bank);
        pwdItem = (ListMenuItem) findViewById(R.id.listmenu_loan_user_pwd);
        faceItem = (ListMenuItem) findViewById(R.id.listmenu_loan_user_face);
        socialItem = (ListMenuItem) findViewById(R.id.listmenu_loan_user_social);
        accordItem = (ListMenuItem) findViewById(R.id.listmenu_loan_user_accord);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result code 10 is returned by the face recognition SDK
        if (resultCode == 10) {
            // Reads "message", which is shown as a toast, and "resCode". For example, resCode 1
            // triggers loadLoanBase, while any other value only shows the message.
            Bundle extras = data.getExtras();
            String res = extras.getString("message");
            int resCode = extras.getInt("resCode");
            Log.i("人脸","code==========="+resCode);

            Log.i("message",res);
            Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
            if (resCode == 1) {
                loadLoanBase();
                Log.i("人脸","1111111111111111111111111111111");
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one faceItem's click passes to PermissionUtils.requestPermission
        // for the camera permission.
        switch (requestCode) {
            case 1:
                // On grant, this repeats the SDK setup that the click skipped, using the same
                // startDate, bankName and URL; the break sits inside the if, so the toast below
                // runs only on denial or an empty result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //有权限
                    new StarSdkMet(LoanUserIndexActivity.this);
                    StarSdkMet.setValue("YOUR_FACE_SDK_PUBLIC_KEY", "YOUR_FACE_SDK_PRIVATE_KEY", getAppUser().startDate, getAppUser().bankName,
                            "YOUR_FACE_SDK_APP_ID", "YOUR_FACE_SDK_MERCHANT_ID", ApiConfig.environment.getLoanApproveApiHost()+"/certification/interface/auth");
                    break;
                }
                //无权限
                showToast("没有摄像头权限，无法完成扫描！");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Dereferenced without a null check below, unlike in afterInitViews, so getAppUser must
        // return a user here.
        ProductInfo product = getAppUser();

        // Both loads are started again on every resume, so returning from any detail screen
        // refreshes the rows.
        loadOptionalStatus();
        requestLoanStatus();
        // deleted is a Boolean. Only an explicit false shows "未设置"; null or true shows the
        // completed text. The pwdItem click handler reads the flag the same way: null or true
        // opens ActTradePwdActivity, false opens ActTradePwdSetActivity.
        if (product.deleted != null && !product.deleted) {
            pwdItem.setInfo("未设置");

        } else {
            pwdItem.setInfo(completedText);
        }


    }

    @Override
    public void afterInitViews() {
        ProductInfo product = getAppUser();
        // When there is no user or startDate is empty, nameView keeps whatever text the layout
        // gave it.
        if (product != null && !TextUtils.isEmpty(product.startDate)) {
            nameView.setText(product.startDate);
        }

        // hideLoading runs before the switch, so every message, including an unknown what, clears
        // the spinner.
        userHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();

                switch (msg.what) {
                    case 3:
                        // A result with what 3 must carry a LoadResult of LoanUserInfoStatusBean;
                        // on success its data replaces the cached status shown by refreshStatus.
                        LoadResult<LoanUserInfoStatusBean> result = (LoadResult<LoanUserInfoStatusBean>) msg.obj;
                        if (result.success) {
                            refreshStatus(result.data);
                        } else {
                            showToast(result.errorMessage);

                        }
                        break;
                    case 4:
                        handleResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };

        // Draws the first labels from the cached LoanUserInfoStatusBean before any network result
        // arrives.
        refreshStatus(null);
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        infoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent ekIntent = new EkIntent(LoanUserIndexActivity.this, LoanUserInfoActivity.class);
                // startActivityNeedUser is called with true for every detail screen opened from
                // this page.
                startActivityNeedUser(ekIntent, true);

            }
        });

        bankItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent ekIntent = new EkIntent(LoanUserIndexActivity.this, LoanRepayBankcardInfo.class);
                startActivityNeedUser(ekIntent, true);
            }
        });

        pwdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Boolean.FALSE.equals compares without unboxing, so a null deleted flag cannot
                // throw here and opens ActTradePwdActivity.
                if (!Boolean.FALSE.equals(getAppUser().deleted)) {
                    EkIntent ekIntent = new EkIntent(LoanUserIndexActivity.this, ActTradePwdActivity.class);
                    startActivityNeedUser(ekIntent, true);
                } else {
                    EkIntent ekIntent = new EkIntent(LoanUserIndexActivity.this, ActTradePwdSetActivity.class);
                    startActivityNeedUser(ekIntent, true);
                }
            }
        });

        faceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK object is built before the permission check; setValue runs here only
                // when requestPermission returns true, otherwise onRequestPermissionsResult runs
                // it once the camera permission is granted.
                new StarSdkMet(LoanUserIndexActivity.this);
                String name = getAppUser().startDate;
                String bankName = getAppUser().bankName;
                // The same URL is also built in onRequestPermissionsResult, so both paths hand the
                // SDK the same endpoint.
                String url = ApiConfig.environment.getLoanApproveApiHost()+"/certification/interface/auth";

                if (PermissionUtils.requestPermission(LoanUserIndexActivity.this, 1, Manifest.permission.CAMERA)) {
                    StarSdkMet.setValue("YOUR_FACE_SDK_PUBLIC_KEY", "YOUR_FACE_SDK_PRIVATE_KEY", name, bankName,
                            "YOUR_FACE_SDK_APP_ID", "YOUR_FACE_SDK_MERCHANT_ID", url);
                }

            }
        });

        socialItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "SHE_BAO" is also the JSON key whose value loadOptionalStatus uses to label this
                // row.
                getProvinceName("SHE_BAO");

            }
        });

        accordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "GJJ" is also the JSON key whose value loadOptionalStatus uses to label
                // accordItem.
                getProvinceName("GJJ");

            }
        });

    }
}
