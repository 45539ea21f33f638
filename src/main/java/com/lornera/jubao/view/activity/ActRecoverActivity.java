/*
 * Runs a two-step account recovery in one container. initViews adds step one, and its completion
 * listener, set in initListeners, replaces it with step two and changes the title. Because
 * initListeners reads recoverStepOne, it relies on initViews having run first. recoverInfo holds a
 * BankQueryRequest set and read through the public accessors.
 */
package com.lornera.jubao.view.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.request.BankQueryRequest;
import com.lornera.jubao.view.event.OnCompleteListener;
import com.lornera.jubao.view.fragment.AccountRecover1Frag;
import com.lornera.jubao.view.fragment.AccountRecover2Frag;

public class ActRecoverActivity extends TitleBarActivity {

    private AccountRecover1Frag recoverStepOne;
    private AccountRecover2Frag recoverStepTwo;
    private BankQueryRequest recoverInfo;

    private void showStepOne() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        recoverStepOne = new AccountRecover1Frag();
        ft.add(R.id.flayout_account_recover_wrapper, recoverStepOne);
        ft.commit();
    }

    /**
     * Using replace rather than add takes step one out of the container. The title then switches
     * to the second step's string.
     */
    private void showStepTwo() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        recoverStepTwo = new AccountRecover2Frag();
        ft.replace(R.id.flayout_account_recover_wrapper, recoverStepTwo);
        ft.commit();

        setTitle(R.string.title_account_recover2);
    }

    /**
     * Stores the request shared across the steps; it stays null until set.
     */
    public void setRecoverInfo(BankQueryRequest request) {
        this.recoverInfo = request;
    }

    public BankQueryRequest getRecoverInfo() {
        return recoverInfo;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_recover);
        super.initViews();

        setTitle(R.string.title_account_recover);
        setRightVisible(false);

        showStepOne();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recoverStepOne.setListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                showStepTwo();
            }
        });
    }
}
