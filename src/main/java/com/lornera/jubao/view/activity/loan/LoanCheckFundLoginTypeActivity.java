/*
 * Lists the login types from a LoanFundLoginInfoBean passed in the "data" intent extra. Tapping a
 * row sends the row position as a message code to FundAccreditActivity.handler and/or
 * CreditFundAccreditActivity.messageHandler, whichever static handlers are set. The page then
 * closes, so the other screen can act on the choice.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.loan.LoanFundLoginInfoBean;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.credit.CreditFundAccreditActivity;
import com.lornera.jubao.view.adapter.LoginTypeAdapter;

/**
 * 多种登录方式的Activity.
 */
public class LoanCheckFundLoginTypeActivity extends TitleBarActivity {


    @BindView(R.id.login_type_lv)
    ListView loginTypeLv;

    private LoanFundLoginInfoBean loginInfo;

    private void setupAdapter(){
        LoginTypeAdapter adapter = new LoginTypeAdapter(this,loginInfo);
        loginTypeLv.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_check_fund_login_type);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("登录方式");

    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        Intent intent = getIntent();
        // The extra may be absent; the bean is given to the adapter as it is, even when null.
        loginInfo = (LoanFundLoginInfoBean)intent.getSerializableExtra("data");
        setupAdapter();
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

        loginTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // The two handlers are checked one after the other, so if both are set, each
                // receives the position. If neither is set, the tap does nothing and the page
                // stays open.
                if (FundAccreditActivity.handler != null){
                    // Only what is used: sendEmptyMessage sends a fresh message carrying that int,
                    // so tapping the third row sends 2 and this Message object is never sent
                    // itself.
                    Message message = new Message();
                    message.what = i;
                    FundAccreditActivity.handler.sendEmptyMessage(message.what);
                    finish();
                }

                if (CreditFundAccreditActivity.messageHandler !=null){
                    Message message = new Message();
                    message.what = i;
                    CreditFundAccreditActivity.messageHandler.sendEmptyMessage(message.what);
                    finish();
                }
            }
        });
    }
}
