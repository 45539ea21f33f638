/*
 * Shows a bank-card binding failure and offers a button that opens the card-binding screen again.
 * initViews sets fixed default texts. afterInitViews then lets intent extras replace the title,
 * result line and reason.
 */
package com.lornera.jubao.view.activity.depository;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.ui.account.bindcard.WalletBindCardActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;

/**
 * 绑卡失败
 */

public class DepositoryBindFailActivity extends TitleBarActivity {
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
        setTitleText("绑卡失败");
        resultView.setText("绑定失败");
        submitButton.setText("重新绑卡");
    }

    @Override
    public void afterInitViews() {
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
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts binding again without finishing this page, so this page stays on the back
                // stack beneath the binding screen.
                EkIntent intent = new EkIntent(DepositoryBindFailActivity.this, WalletBindCardActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // The extras reuse the dep_success_* key names. Any extra that is empty or absent keeps
        // the default set in initViews.
        String title = intent.getStringExtra("dep_success_title");
        String result = intent.getStringExtra("dep_success_name");
        String msg = intent.getStringExtra("msg");
        if (!TextUtils.isEmpty(title))
            setTitleText(title);
        if (!TextUtils.isEmpty(result))
            resultView.setText(result);
        // The reason gets a fixed prefix; without a msg extra the reason view is left unchanged.
        if (!TextUtils.isEmpty(msg))
            msgView.setText("原因： " + msg);
    }
}
