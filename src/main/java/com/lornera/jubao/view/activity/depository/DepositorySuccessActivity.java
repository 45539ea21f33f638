/*
 * Shows the result screen after a depository operation, filling the title and two text views from
 * extras of the launching Intent. A description extra names another extra to display; only "money"
 * gets formatting. When that description extra is present, a recommendation panel is also loaded.
 * On creation, the app-level EkApp instance is asked to finish any open WalletBindCardActivity.
 * After display, the current user is flagged hidden and passed back to the app's login. Both
 * title-bar buttons simply finish the screen.
 */
package com.lornera.jubao.view.activity.depository;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.analytics.event.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.ui.account.bindcard.WalletBindCardActivity;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class DepositorySuccessActivity extends TitleBarActivity {

    /**
     * Public and mutable; applyTitle uses it as the right-button text only when the title is
     * "充值成功".
     */
    public static String defaultTitle = "完成";

    private TextView nameView;

    private TextView descView;

    private View recommendView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_depository_success);
        super.initViews();
        nameView = (TextView) findViewById(R.id.tv_dep_success_name);
        descView = (TextView) findViewById(R.id.tv_dep_success_desc);
        recommendView = findViewById(R.id.view_recommend);
        setLeftVisible(true);
        setTitleText("开通成功");
        setRightVisible(true);

        // Closing the bind-card screen here keeps it out of the back stack behind this result.
        EkApp.getInstance().finishActivity(WalletBindCardActivity.class);
    }

    @Override
    public void afterInitViews() {
        AnalyticsTracker.trackEvent(this, "AccountTopupSuccessPage");
        showResultFromIntent();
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

        setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(DepositorySuccessActivity.this, "AccountTopupSuccessSureButton");
                finish();
            }
        });
    }

    /**
     * A null title leaves the right button text as laid out; with the default value both branches
     * show "完成".
     */
    private void applyTitle(String title) {
        if (title != null) {
            if (title.equals("充值成功")) {
                rightText.setText(defaultTitle);
            } else {
                rightText.setText("完成");
            }
        }
    }

    /**
     * The argument is the name of an Intent extra, not display text. For "money", the
     * floor-formatted amount plus "元" is returned. For any other name, the raw extra is returned,
     * which may be null. An empty name gives "".
     */
    private String resolveExtra(String extra) {
        if (CommonUtil.isEmpty(extra)) {
            return "";
        }
        String info = getIntent().getStringExtra(extra);
        switch (extra) {
            case "money":
                return CommonUtil.formatDecimalFloor(info) + "元";
        }
        return info;
    }

    private void showResultFromIntent() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("dep_success_title");
        String name = intent.getStringExtra("dep_success_name");
        String msg = intent.getStringExtra("dep_success_msg");
        String desc = intent.getStringExtra("dep_success_desc");
        // The text under extra key "msg" takes precedence over "dep_success_msg" for the
        // description.
        String iname = intent.getStringExtra("msg");
        applyTitle(title);

        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        if (!TextUtils.isEmpty(msg)) {
            descView.setText(msg);
        }
        if (!TextUtils.isEmpty(iname)) {
            descView.setText(iname);
        }

        if (!TextUtils.isEmpty(desc)) {
            // The description ends up showing the named extra, e.g. desc "money" displays the
            // floor-formatted money extra followed by "元", replacing either msg text set above.
            desc = resolveExtra(desc);
            descView.setText(desc);

            if (!TextUtils.isEmpty(iname)) {
                // Only in the description case does the "msg" extra replace the name text as well.
                nameView.setText(iname);
            }

            // Fills the recommendation container with type "cz" and a marker that overrides
            // nothing.
            RecommendView.builder().setContext(this).setType("cz").setRootView(recommendView).setMarker(new RecommendView.RecommendMarker() {
            }).build().refresh();
        }

        ProductInfo user = getAppUser();
        // The hidden flag is set on the user object, which is then handed to the app's login.
        user.hidden = true;
        ((EkApp) getApplication()).login(user);
    }
}
