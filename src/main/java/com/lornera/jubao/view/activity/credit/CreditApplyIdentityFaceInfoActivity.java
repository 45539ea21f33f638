/*
 * Runs the face-verification step of the credit application. On start it downloads the stored
 * ID-card photo; the next button then launches the liveness detector, and a passing result uploads
 * both photos for authentication before moving to the identity-info screen. One ActivityHandler
 * receives every background result and timer event by msg.what: 1 is the face-auth result, 2 and 3
 * drive the slow-download hint, and 4 is the photo download. photo1 and photo2 are shared fields
 * filled by the download and by the detector, and the upload will not start until photo1 is
 * present.
 */
package com.lornera.jubao.view.activity.credit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.common.NetUtil;
import com.lornera.jubao.credit.util.Base64Helper;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.beans.credit.CreditAuthFaceBean;
import com.lornera.jubao.beans.credit.CreditFaceImageLocalDownLoadBean;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.livedetect.LiveDetectActivity;
import com.livedetect.b.i;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 征信统一识别 人脸识别：活体检测
 */
public class CreditApplyIdentityFaceInfoActivity extends TitleBarActivity {

    /**
     * Passed to startActivityForResult and compared in onActivityResult so the detector's reply
     * can be recognised.
     */
    private int requestCode = 0;
    private ActivityHandler handler;
    private final CreditApi creditApi = ServiceFactory.getCreditService();
    @BindView(R.id.btn_credit_applyidentity_faceinfo_next)
    Button btnCreditApplyidentityFaceinfoNext;
    /**
     * Kept as a field because showLiveDetectFailure reads the failure reason from it after
     * onActivityResult has stored it.
     */
    private Bundle resultBundle;

    /**
     * photo1 holds the downloaded ID-card photo and photo2 the detector's captured picture;
     * uploadFaceAuth Base64-encodes both again.
     */
    private byte[] photo1;
    private byte[] photo2;
    @BindView(R.id.iv_test)
    ImageView ivTest;
    /**
     * Cleared by message 2 once the download succeeds, so the delayed message 3 no longer shows
     * the patience toast. For example, a download that finishes at 2 s sets it to false before the
     * 5 s message fires, while a failed download leaves it true and the toast still appears.
     */
    private Boolean showLoadingHint = true;

    /**
     * Handles message 4 from loadFaceImage and closes the loading overlay opened in
     * afterInitViews.
     */
    private void onFaceImageResult(Message msg) {

        hideLoading();

        @SuppressWarnings("unchecked")
        LoadResult<CreditFaceImageLocalDownLoadBean> result = (LoadResult<CreditFaceImageLocalDownLoadBean>) msg.obj;

        if (!result.success) {

            showToast(result.errorMessage);
        } else {
            // Message 3 is not removed from the queue; it still fires later but is ignored because
            // of the flag this message clears.
            handler.sendEmptyMessage(2); // 取消图片下载提醒
            CreditFaceImageLocalDownLoadBean creditFaceImageLocalDownLoadBean = result.data;
            // photo1 stays null when the payload or its hexString is missing, and uploadFaceAuth
            // will then refuse to proceed.
            if (creditFaceImageLocalDownLoadBean.data != null && creditFaceImageLocalDownLoadBean.data.hexString != null) {
                photo1 = Base64Helper.decode(creditFaceImageLocalDownLoadBean.data.hexString);
            }

        }
    }

    /**
     * Sends the authentication step to the server with the given type, passed as a string. The
     * call runs off the main thread, and because execute is given 1, the result reaches
     * onFaceAuthResult through the handler's case 1.
     */
    private void requestFaceAuth(final int type) {
        DataLoader<CreditAuthFaceBean, String> dataLoader = new DataLoader<CreditAuthFaceBean, String>() {

            @Override
            public LoadResult<CreditAuthFaceBean> load(String data) {

                return creditApi.authenticateFace(getAppUser().owner.userId,
                        getAppUser().owner.productNo, String.valueOf(type));

            }
        };

        String url = "";
        new AsyncTaskRunner<CreditAuthFaceBean, String>(handler, url).execute(dataLoader, 1);
    }

    /**
     * The loading overlay opened in uploadFaceAuth stays up through this chained call and is only
     * hidden here. On success the screen opens CreditApplyIdentityInfoActivity and finishes, so
     * going back skips this screen.
     */
    private void onFaceAuthResult(Message msg) {
        hideLoading();

        @SuppressWarnings("unchecked")
        LoadResult<CreditAuthFaceBean> result = (LoadResult<CreditAuthFaceBean>) msg.obj;

        if (!result.success) {

            showToast(result.errorMessage);
        } else {
            showToast("");
            startActivity(new EkIntent(this, CreditApplyIdentityInfoActivity.class));
            finish();

        }
    }

    /**
     * The photo name is the user's bankName plus the _zm.jpg suffix, and it reaches load as data
     * through the runner. The result comes back as message 4.
     */
    private void loadFaceImage() {

        String serialNumber = getAppUser().bankName + "_zm.jpg";
        DataLoader<CreditFaceImageLocalDownLoadBean, String> dataLoader = new DataLoader<CreditFaceImageLocalDownLoadBean, String>() {

            @Override
            public LoadResult<CreditFaceImageLocalDownLoadBean> load(String data) {

                return creditApi.downloadFaceImage(data);
            }
        };

        new AsyncTaskRunner<CreditFaceImageLocalDownLoadBean, String>(handler, serialNumber).execute(dataLoader, 4);
    }

    /**
     * 启动活体检测类
     */
    private void startLiveDetect() {
        // 人脸采集界面对接方法代码
        Intent mIntent = new Intent(this, LiveDetectActivity.class);
        // 组件参数配置信息
        Bundle bundle = new Bundle();

        bundle.putBoolean("isRandomable", true);// 是否随机选动作，true表示随机false表示顺序

        bundle.putString("actions", "01279");
        // 此项为动作配置
        bundle.putString("selectActionsNum", "3");// 在所有动作中随机选取的动作数量
        bundle.putString("singleActionDectTime", "8");// 单动作检测超时时间（秒）

        bundle.putBoolean("isWaterable", false);
        bundle.putBoolean("openSound", true);// 是否开启语音功能（提示音），true开启false关闭

        // All detector settings travel as one Bundle under the comprehensive_set extra.
        mIntent.putExtra("comprehensive_set", bundle);

        // The detector's reply arrives in onActivityResult carrying this same requestCode.
        startActivityForResult(mIntent, requestCode);
    }

    /**
     * 调用接口
     */
    private void uploadFaceAuth() {

        // If the detector finishes before the download does, this check stops the upload with a
        // toast, and the user has to run the detector again later.
        if (photo1 == null) {// 身份证照片未下载完成或下载失败
            showToast("身份证照片未加载完成，请稍后重试");
            return;
        }
        // This overlay is closed by the failure callback, the code 2 and JSON-error branches, the
        // no-network branch, or onFaceAuthResult after a code 0 reply.
        showLoading();
        // 传递给接口需要加密的数据：证件号码,userId,银行卡号,第一张照片,第二张照片,SN号,附加信息
        String lmsCard = getAppUser().bankName;
        String userId = getAppUser().productCode;
        String strPhoto1 = CommonUtils.toBase64(photo1);
        String strPhoto2 = CommonUtils.toBase64(photo2);
        String lmSN = "";
        String merchantCode = "";
        String other = "";

        // The empty map is replaced at once by the map buildEncryptedPayload returns. That map
        // must hold the encrypted request under encryData and the encrypted key under dataKey.
        Map creditContainer = new HashMap<>();

        // 获取加密信息
        // 签名与加密用环境的贷款密钥对（公钥加密 dataKey，私钥签名）
        creditContainer = CommonUtils.buildEncryptedPayload(getAppUser().startDate, lmsCard, "", strPhoto1, strPhoto2,
                ApiConfig.config.getLoanPublicKey(), ApiConfig.config.getLoanPrivateKey());
        // A missing entry makes the cast value null, and toString then throws
        // NullPointerException.
        String reqData = ((String) creditContainer.get("encryData")).toString();
        String dataKey = ((String) creditContainer.get("dataKey")).toString();

        // The body carries the encrypted data and its key, together with merchantCode and both
        // Base64 photos as separate fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reqData", reqData);
            jsonObject.put("dataKey", dataKey);
            jsonObject.put("merchantCode", merchantCode);
            jsonObject.put("strPhoto1", strPhoto1);
            jsonObject.put("strPhoto2", strPhoto2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a network the request is never built, and the overlay is closed straight away in
        // the else branch.
        if (NetUtil.isNetworkAvailable(CreditApplyIdentityFaceInfoActivity.this)) {
            // A fresh client is built for each upload, with 30-second connect and read limits.
            OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .build();

            RequestBody body = RequestBody.create(MediaType.parse(
                    "application/json; charset=utf-8"), jsonObject.toString());
            final Request request = new Request.Builder()
                    .url(ApiConfig.config.getLoanApproveApiHost() + "/certification/interface/auth")
                    .post(body)
                    .build();

            Call call = mOkHttpClient.newCall(request);
            // enqueue runs the request and both callbacks on an OkHttp background thread, which is
            // why each UI change below is posted with runOnUiThread.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Any IOException, whether a timeout or a refused connection, ends in the same
                    // timeout toast.
                    CreditApplyIdentityFaceInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CreditApplyIdentityFaceInfoActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the background thread because string() does I/O and
                    // consumes the body; only the resulting text is handed to the UI thread.
                    final String responseBody = response.body().string();
                    CreditApplyIdentityFaceInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject(responseBody);
                                String faceAuthResultStates = jsonObject1.getString("code");
                                // On code 0 the flow goes on to requestFaceAuth(1) with the
                                // overlay still shown; code 2 shows the server's message and
                                // closes it.
                                switch (faceAuthResultStates) {
                                    case "0":
                                        requestFaceAuth(1);
                                        break;
                                    case "2":
                                        showToast(jsonObject1.getString("message"));
                                        hideLoading();
                                        break;
                                    default:
                                        // For any other code, the message is shown and the overlay
                                        // closed only when the reply carries a non-empty message.
                                        if (jsonObject1.getString("message") != null && !jsonObject1.getString("message").equals("")) {
                                            showToast(jsonObject1.getString("message"));
                                            hideLoading();
                                        }
                                        break;
                                }
                            } catch (JSONException e) {
                                showToast("认证中心数据格式异常");
                                hideLoading();
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            hideLoading();
            Toast.makeText(CreditApplyIdentityFaceInfoActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViews() {

        super.initViews();

        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_credit_apply_identity_face_info);
        setTitleText("");

        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies with other request codes are left to the superclass call above.
        if (requestCode == this.requestCode) {
            // Only RESULT_OK is handled; any other result code returns without a message.
            switch (resultCode) {
                case Activity.RESULT_OK:// 拿到回调结果
                    if (data != null) {

                        // If the intent is null, resultBundle keeps whatever an earlier result
                        // stored.
                        resultBundle = data.getBundleExtra("result");

                    }
                    if (resultBundle != null) {
                        // getBoolean returns false when check_pass is absent, so a bundle without
                        // it takes the failure path.
                        boolean isDetectPass = resultBundle.getBoolean("check_pass"); // 验证结果状态
                        if (isDetectPass) {// 活体检测通过
                            // The detector's picture becomes photo2 before uploadFaceAuth encodes
                            // it.
                            photo2 = resultBundle.getByteArray("pic_result");
                            uploadFaceAuth();
                        } else {// 活体检测失败
                            showLiveDetectFailure();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void afterInitViews() {

        super.afterInitViews();
        // The handler is created before loadFaceImage runs, so the runner has somewhere to post
        // message 4.
        handler = new ActivityHandler(this) {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        onFaceAuthResult(msg);
                        break;
                    case 2:
                        showLoadingHint = false;
                        break;
                    case 3:
                        if (showLoadingHint) {
                            showToast("加载身份证照片时间稍长，请您耐心等待");
                        }
                        break;
                    case 4:
                        onFaceImageResult(msg);
                        break;
                }
            }
        };
        // 获取照片
        showLoading();
        // The delay of 5 * 1000 ms gives the download five seconds before the patience toast
        // appears, unless message 2 arrives first.
        handler.sendEmptyMessageDelayed(3, 5 * 1000);
        loadFaceImage();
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
        // The button only starts the detector; the upload waits for the detector's result.
        btnCreditApplyidentityFaceinfoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLiveDetect();

            }

        });
    }

    /**
     * Picks a toast from the mRezion reason in resultBundle. The i.a tests run in order and the
     * first one that passes wins; when none passes, no toast is shown.
     */
    private void showLiveDetectFailure() {


        String mRezion = resultBundle.getString("mRezion");
        if (i.a(mRezion, "")) {
            showToast("");
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_noface));
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_moreface));
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_notlive));
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_badmovementtype));
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_timeout));
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_pgp_fail));
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_3d));
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_badcolor));
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_badcontinuity));
        } else if (i.a(mRezion, "")) {
            showToast("" + getString(R.string.htjc_fail_remind_abnormality));
        } else if (i.a(mRezion, "")) {
            showToast(getString(R.string.htjc_guide_time_out));
        } else if (i.a(mRezion, "")) {
            showToast("");
        } else if (i.a(mRezion, "")) {
            showToast(getString(R.string.htjc_no_facing_front_camera));
        } else if (i.a(mRezion, "")) {
            showToast(getString(R.string.htjc_no_SDCard));
        }

    }
}
