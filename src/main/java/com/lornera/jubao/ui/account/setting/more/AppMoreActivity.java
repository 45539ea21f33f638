/*
 * Hosts the settings "more" screen: initViews sets the layout and turns on swipe-back, then
 * afterInitViews places a MoreMainFragOld in the main_contain container before running the base
 * class's own after-init step.
 */
package com.lornera.jubao.ui.account.setting.more;

import android.widget.LinearLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.NoActionBarActivity;

public class AppMoreActivity extends NoActionBarActivity {

    private LinearLayout contentContainer;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_app_more);
        contentContainer = (LinearLayout) findViewById(R.id.main_contain);
        setSwipeBackEnabled(true);
    }

    @Override
    public void afterInitViews() {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_contain,
                new MoreMainFragOld()).commit();

        super.afterInitViews();
    }
}
