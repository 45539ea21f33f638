/*
 * Shows a title-bar screen for unbinding a bank card, with a left title-bar button and a custom
 * exit animation when it closes.
 */
package com.lornera.jubao.view.activity.depository.unbind;

import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class UnbindExampleActivity extends TitleBarActivity {
    @Override
    public void initViews() {
        setContentView(R.layout.activity_dep_unbind_example);
        super.initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish(), so Android uses these animations for this exit instead of
        // the default transition.
        overridePendingTransition(
                R.anim.app_activity_from_up,
                R.anim.app_activity_end_to_down
        );
    }

    @Override
    public void afterInitViews() {
        setTitleText("解绑银行卡");

        super.afterInitViews();
    }

    @Override
    public void initListeners() {
        // The left title-bar button passes its click to handleBackPress.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });

        super.initListeners();
    }
}
