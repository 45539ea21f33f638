/*
 * Shows the outcome of a social-insurance or housing-fund query authorization. initViews reads a
 * result code and a channel type from the launching intent, sets the icon, the result text and the
 * content line from them, then posts a reset request for that channel. The request is signed over
 * the same three fields it sends and runs asynchronously through OkHttp, and its reply is only
 * logged. The back button just closes the screen.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.credit.CreditUrls;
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

/**
 * 授权结果页
 */
public class AccreditResultActivity extends TitleBarActivity{

    @BindView(R.id.result_iv)
    ImageView resultIv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.result_tv)
    TextView resultTv;

    @Override
    public void initViews() {
        // The layout must be set before super.initViews and ButterKnife.bind, since both look up
        // views in it.
        setContentView(R.layout.activity_accredit_result);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("授权信息");

        Intent intent = getIntent();
        // 10000 means success and 10001 failure; any other code, including the missing-extra
        // default of 0, matches no case and leaves the icon and result text as the layout defines
        // them.
        int code = intent.getIntExtra("code", 0);
        String channelType = intent.getStringExtra("channelType");

        switch (code) {
            case 10000:
                resultIv.setImageResource(R.drawable.accredit_ss);
                resultTv.setText("授权成功");
                break;
            case 10001:
                resultIv.setImageResource(R.drawable.accredit_fa);
                resultTv.setText("授权失败");
                break;
        }

        // Only "GJJ" and "SHE_BAO" set the content line; any other value leaves it as it is.
        switch (channelType){
            case "GJJ":
                contentTv.setText("授权内容：公积金查询授权");
                break;
            case "SHE_BAO":
                contentTv.setText("授权内容：社保查询授权");
                break;
        }

        sendResetInfo(channelType);

    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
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
    }

    /**
     * 发送重置信息
     */
    private void sendResetInfo(String channelType) {

        // This map only feeds the signature, and the same keys and values are added again to the
        // form body below, so the signature covers exactly the fields that are sent.
        Map<String, String> map = new HashMap<>();
        map.put("userNo", getAppUser().owner.userId);
        map.put("channelType", channelType);
        map.put("flag", "0");
        String sign = ScreenUtils.getSign(map);

        // With no network the request is skipped entirely and only a toast is shown.
        if (NetUtil.isNetworkAvailable(this)) {
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            FormBody formBody = new FormBody.Builder()
                    .add("userNo", getAppUser().owner.userId)//用户编号
                    .add("channelType", channelType)//接入方类型，社保：SHE_BAO、公积金：GJJ
                    .add("flag", "0")//标志位
                    .add("sign", sign)//整个body里字段组合，生成的签名串
                    .build();

            Request request = new Request.Builder()
                    .url(CreditUrls.resetUrl)
                    .post(formBody)
                    .build();
            // enqueue returns at once; OkHttp invokes these callbacks on a background thread,
            // which is why the failure toast is posted through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every IOException shows this timeout message, not just a timeout.
                            showToast("网络请求超时");
                        }
                    });
                    Log.e("发送重置信息失败", "" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // body().string() reads the whole reply into memory; it is only logged, so the
                    // screen looks the same whether the reset succeeded or not.
                    Log.i("发送重置信息成功", response.body().string());
                }
            });
        } else {
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
