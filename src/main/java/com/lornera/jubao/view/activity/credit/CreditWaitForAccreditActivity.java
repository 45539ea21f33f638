/*
 * Shows a waiting message while an authorization query runs, then closes itself after ten seconds
 * or when back is pressed. initViews chooses the text from the channelType intent extra: "GJJ"
 * selects the housing-fund wording, and any other value selects the social-insurance wording.
 * afterInitViews creates a handler whose message 0 finishes the activity. initListeners posts that
 * message with a delay, so it needs the handler to exist already.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class CreditWaitForAccreditActivity extends TitleBarActivity {
    private TextView contentTv;

    private TextView contentTv2;
    private ActivityHandler handler;


    /**
     * 初始化页面
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_wait_accredit_result);
        super.initViews();
        contentTv = (TextView) findViewById(R.id.content_tv);
        contentTv2 = (TextView) findViewById(R.id.content_tv2);

        String channelType = getIntent().getStringExtra("channelType");
        // The extra must be present, since getStringExtra returns null for a missing key and
        // equals would then throw. The match is case-sensitive.
        if (channelType.equals("GJJ")) {
            contentTv.setText("需要连接公积金系统进行查询，耗时可能较长请您耐心等待");
            contentTv2.setText("本页面会在10秒后自动返回,返回不会影响查询结果");
        } else {
            contentTv.setText("需要连接社保系统进行查询，耗时可能较长请您耐心等待");
            contentTv2.setText("本页面会在10秒后自动返回,返回不会影响查询结果");
        }
        setTitleText("授权信息");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 0, the delayed close, is handled; other codes are ignored.
                switch (msg.what) {
                    case 0:
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        super.initListeners();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing back closes the page early, and the pending message later finds the
                // activity already finishing.
                finish();
            }
        });
        // 10 秒后自动关闭页面
        handler.sendEmptyMessageDelayed(0, 10000L);
    }
}
