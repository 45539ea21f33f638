/*
 * Shows the confirmation screen after a credit borrow application succeeds. It displays the
 * amount, bank card, first repayment amount and first repayment date, all read from the
 * CreditBorrowApplyInfo passed as the serializable launch parameter. initViews sets the layout,
 * binds the views and configures the title bar. afterInitViews reads the parameter and fills the
 * views, and initListeners wires the navigation. The back arrow only closes this screen, while the
 * main-menu button and the right-hand text both open CreditMainActivity before closing it.
 */
package com.lornera.jubao.view.activity.credit;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.model.CreditBorrowApplyInfo;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

/**
 * 借款申请成功的借款信息确认界面。
 * 功能简述：主要用于确认各项借款信息。
 */
public class CreditBorrowSuccessActivity extends TitleBarActivity {

    @BindView(R.id.listmenu_credit_borrow_bankcard)
    ListMenuItem listmenuCreditBorrowBankcard;
    @BindView(R.id.listmenu_credit_borrow_firtamount)
    ListMenuItem listmenuCreditBorrowFirtamount;
    @BindView(R.id.listmenu_credit_borrow_repayday)
    ListMenuItem listmenuCreditBorrowRepayday;
    @BindView(R.id.btn_credit_borrow_backmain)
    Button btnCreditBorrowBackmain;
    @BindView(R.id.btn_credit_borrow_conborrow)
    Button btnCreditBorrowConborrow;
    @BindView(R.id.tv_credit_borrow_amount)
    TextView tvCreditBorrowAmount;

    private CreditBorrowApplyInfo borrowInfo;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_borrow_success);
        super.initViews();
        // Binding must follow setContentView because the bound ids are looked up in the content
        // view; any missing id throws here.
        ButterKnife.bind(this);

        rightText.setTextColor(Color.parseColor("#FF4500"));
        rightText.setVisibility(View.VISIBLE);
        setTitleText("借款成功");
        setRightText("完成");
        // These three rows are used only to display values here, so their jump behaviour is
        // switched off.
        listmenuCreditBorrowBankcard.setEnableJump(false);
        listmenuCreditBorrowFirtamount.setEnableJump(false);
        listmenuCreditBorrowRepayday.setEnableJump(false);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // A parameter of another type throws ClassCastException. A null result makes
        // showBorrowInfo throw NullPointerException on its first field access.
        borrowInfo = (CreditBorrowApplyInfo) getSerializableParam();
        showBorrowInfo();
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

        btnCreditBorrowBackmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new EkIntent(CreditBorrowSuccessActivity.this, CreditMainActivity.class));
                finish();
            }
        });

        btnCreditBorrowConborrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The affirm screen is reached through its static instance field and closed first,
                // so continuing does not lead back to it.
                if(CreditBorrowAffirmActivity.currentInstance != null){
                    CreditBorrowAffirmActivity.currentInstance.finish();
                }
                // When the borrow screen's static handler is set, it receives message code 3 and
                // this screen simply closes. Without that handler, CreditLoanActivity is started
                // instead.
                if(CreditBorrowActivity.handler != null){
                    Message message = CreditBorrowActivity.handler.obtainMessage(3);
                    CreditBorrowActivity.handler.sendMessage(message);
                    finish();
                }else{
                    startActivity(new EkIntent(CreditBorrowSuccessActivity.this, CreditLoanActivity.class));
                    finish();
                }
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new EkIntent(CreditBorrowSuccessActivity.this, CreditMainActivity.class));
                finish();
            }
        });
    }

    private void showBorrowInfo() {
        // Both money values go through formatDecimalFloor before display.
        tvCreditBorrowAmount.setText(CommonUtil.formatDecimalFloor(borrowInfo.amount) + "元借款申请成功");
        // Name and card number are joined as name(cardNo). A null field appears as the text "null"
        // because of string concatenation.
        listmenuCreditBorrowBankcard.setInfo(borrowInfo.bankName + "(" + borrowInfo.bankCardNo + ")");
        listmenuCreditBorrowFirtamount.setInfo(CommonUtil.formatDecimalFloor(borrowInfo.firstRepayAmount));
        // The date string is shown exactly as received, without formatting.
        listmenuCreditBorrowRepayday.setInfo(borrowInfo.firstRepayDate);

    }
}
