/*
 * Shows the result screen after a credit-limit application, with a title and a right-hand text
 * action. initViews sets the layout before ButterKnife.bind so the button lookup can find it.
 * initListeners makes the left title action close the screen. The back-to-main button and the
 * right action share one flow: while the app user's deleted flag is false they show a two-button
 * dialog, and otherwise they close the screen at once.
 */
package com.lornera.jubao.view.activity.credit;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.view.activity.ActTradePwdSetActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

/**
 * CreditApplyFinishActivity
 * 申请额度结果界面
 */
public class CreditApplyFinishActivity extends TitleBarActivity{

    @BindView(R.id.bt_back_to_main)
    Button btBackToMain;

    @Override
    public void initViews() {
        // Set first so ButterKnife.bind below can find bt_back_to_main in this layout.
        setContentView(R.layout.activity_credit_apply_finish);
        super.initViews();

        ButterKnife.bind(this);

        setTitleText("申额结果");
        setRightText("完成");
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

        btBackToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears only when deleted is false; every path through this handler
                // ends with finish().
                if(!getAppUser().deleted){
                    showDialogWithTwoTips("设置交易交易口令", "您尚未设置交易口令，为了便于购物和借钱，赶快设置吧",
                            "去设置", "暂不设置", new View.OnClickListener() {
                                // First dialog listener: dismisses the dialog explicitly, then
                                // closes this screen.
                                @Override
                                public void onClick(View v) {
                                    cancelDialog();
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Second dialog listener: opens trade password setup through
                                    // startActivityNeedUser with true, then finishes so this
                                    // screen is not left on the back stack.
                                    EkIntent intent = new EkIntent(CreditApplyFinishActivity.this, ActTradePwdSetActivity.class);
                                    startActivityNeedUser(intent, true);

                                    finish();
                                }
                            });
                }
                else{
                    finish();
                }
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branching and dialog handlers as the back-to-main button; only the dialog
                // title and message wording differ.
                if(!getAppUser().deleted){
                    showDialogWithTwoTips("设置交易密码", "您尚未设置交易密码，为了便于购物和借钱，赶快设置吧",
                            "去设置", "暂不设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelDialog();
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EkIntent intent = new EkIntent(CreditApplyFinishActivity.this, ActTradePwdSetActivity.class);
                                    startActivityNeedUser(intent, true);

                                    finish();
                                }
                            });
                }
                else{
                    finish();
                }
            }
        });
    }
}
