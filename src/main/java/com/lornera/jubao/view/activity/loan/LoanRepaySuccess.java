/*
 * Shows the repayment-success layout as a plain AppCompat screen, without the TitleBarActivity
 * base or its title-bar handling.
 */
package com.lornera.jubao.view.activity.loan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornera.jubao.R;

public class LoanRepaySuccess extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_repay_success2);
    }
}
