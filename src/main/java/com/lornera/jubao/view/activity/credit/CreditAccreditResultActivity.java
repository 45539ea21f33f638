/*
 * Shows the outcome of a housing-fund or social-insurance query authorization passed in by intent,
 * and reports the channel to a server. initViews sets the layout and binds views through Butter
 * Knife. It fills the result image and texts from the intent's code and channelType extras, then
 * calls reportChannel, which signs a small parameter set and posts it asynchronously with OkHttp.
 * The reply is only logged. The title bar's left button closes the screen.
 */
package com.lornera.jubao.view.activity.credit;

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
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CreditAccreditResultActivity extends TitleBarActivity {
    @BindView(R.id.result_iv)
    ImageView resultIv;

    @BindView(R.id.content_tv)
    TextView contentTv;

    @BindView(R.id.result_tv)
    TextView resultTv;

    /**
     * The map is built only to compute sign; the form below repeats the same four values and adds
     * sign as a fifth field.
     */
    private void reportChannel(String channelType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userNo", getAppUser().owner.userId);
        param.put("channelType", channelType);
        param.put("flag", "0");
        param.put("versions", "2.0");
        String sign = ScreenUtils.getSign(param);

        if (NetUtil.isNetworkAvailable(this)) {
            // A new client with 30-second connect and read timeouts is built for each call, and a
            // timeout ends in onFailure.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
            FormBody requestBody = new FormBody.Builder()
                    .add("userNo", getAppUser().owner.userId)
                    .add("channelType", channelType)
                    .add("flag", "0")
                    .add("sign", sign)
                    .add("versions", "2.0")
                    .build();
            Request request = new Request.Builder().url(CreditUrls.resetUrl)
                    .post(requestBody).build();
            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls onFailure on a background thread, so the toast is posted to the
                    // UI thread.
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
                    // Runs off the UI thread; the body is read and logged only, with no change to
                    // the screen.
                    Log.i("发送重置信息成功", response.body().string());

                }
            });
        } else {
            // With no network nothing is sent and only this toast appears.
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViews() {
        // Setting the layout first gives ButterKnife.bind the views it must find.
        setContentView(R.layout.activity_accredit_result);
        super.initViews();

        ButterKnife.bind(this);

        setTitleText("授权信息");
        Intent intent = getIntent();
        // A missing code defaults to 0, which matches neither case, so the image and result text
        // keep their layout values; e.g. code 10001 shows the accredit_fa image and 授权失败.
        int code = intent.getIntExtra("code", 0);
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
        String channelType = intent.getStringExtra("channelType");
        // channelType=GJJ:公积金，SHE_BAO:社保
        switch (channelType) {
            case "SHE_BAO":
                contentTv.setText("授权内容：社保查询授权");
                break;
            case "GJJ":
                contentTv.setText("授权内容：公积金查询授权");
                break;
        }
        reportChannel(channelType);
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
            public void onClick(View view) {
                finish();
            }
        });
    }
}
