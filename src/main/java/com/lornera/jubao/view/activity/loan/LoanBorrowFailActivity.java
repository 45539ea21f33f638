/*
 * Shows a borrow failure message taken from the intent's "INTENT_KEY_PARAM_COMMEN" string extra.
 * Both the title bar back button and the submit button close the screen.
 */
package com.lornera.jubao.view.activity.loan;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

/**
 * 借款失败页面
 */

public class LoanBorrowFailActivity extends TitleBarActivity {

    private TextView msgText;
    private Button submitButton;

    @Override
    public void initViews() {
        // The layout is set before the findViewById calls below so that the two views can be
        // found.
        setContentView(R.layout.activity_loan_borrow_fail);
        super.initViews();
        setTitleText("借款失败");
        msgText = (TextView)findViewById(R.id.tv_loan_borrow_fail_msg);
        submitButton = (Button)findViewById(R.id.btn_loan_borrow_fail_submit);
    }

    @Override
    public void afterInitViews() {
        // If the extra is absent, getStringExtra returns null and the TextView shows empty text.
        String l_welfareID =getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");
        msgText.setText(l_welfareID);
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Like the back button, this only finishes the screen and sets no result for the caller.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
