/*
 * Shows a failed depository account opening, with a retry button that restarts the
 * multiple-authorization flow for the business type received. initViews and afterInitViews set
 * default title, result and reason texts first. loadIntentData then applies the intent extras, so
 * non-empty extras override the defaults.
 */
package com.lornera.jubao.view.activity.depository;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.ui.account.open.multiple.MultipleAuthActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;

/**
 * 银行存管失败页面
 */

public class DepositoryFailActivity extends TitleBarActivity {
    private TextView resultView;
    private TextView msgView;
    private Button submitButton;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_depository_fail);
        resultView = (TextView) findViewById(R.id.tv_depository_fail_result);
        msgView = (TextView) findViewById(R.id.tv_depository_fail_msg);
        submitButton = (Button) findViewById(R.id.btn_depository_fail_submit);
        super.initViews();
        setLeftVisible(true);
        setTitleText("结果");
        resultView.setText("开通失败");
        submitButton.setText("重新填写");
    }

    @Override
    public void afterInitViews() {
        // Default reason, set before loadIntentData so a non-empty msg extra replaces it.
        msgView.setText("原因：个人信息填写不正确");
        loadIntentData();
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

    private void loadIntentData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("dep_success_title");
        String result = intent.getStringExtra("dep_success_name");
        String msg = intent.getStringExtra("msg");
        final String errorCode = intent.getStringExtra("errorCode"); // 错误提示码
        // businessType arrives as a string extra and is parsed only when the button is tapped.
        final String businessType = intent.getStringExtra("businessType"); // 业务类型
        if (!TextUtils.isEmpty(title))
            setTitleText(title);
        if (!TextUtils.isEmpty(result))
            resultView.setText(result);
        if (!TextUtils.isEmpty(msg))
            msgView.setText("原因： " + msg);
        if (!TextUtils.isEmpty(errorCode)) {
        }
        // The listener is attached here instead of in initListeners because it captures the
        // businessType read from the intent.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.valueOf needs a decimal string, so an absent or non-numeric extra throws
                // NumberFormatException on tap. This page is not finished and stays below the
                // restarted flow.
                MultipleAuthActivity.start(DepositoryFailActivity.this, Integer.valueOf(businessType));
            }
        });
    }
}
