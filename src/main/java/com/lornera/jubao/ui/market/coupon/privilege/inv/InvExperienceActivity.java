/*
 * Shows the new-user experience-money screen, where the user picks one experience coupon and
 * submits it against a project. The project arrives as the screen's serializable parameter and
 * fills the rate, deadline and description views. InvExperiencePresenter fetches the coupon list
 * and performs the submit, calling back through InvExperienceView. The list request in
 * initListeners runs only if expProject is already set, which afterInitViews does from the
 * parameter. moneyList is shared by the adapter, the item-click handler and the submit check.
 */
package com.lornera.jubao.ui.market.coupon.privilege.inv;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eventlog.core.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.ExpMoneyBean;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.InvExpSuccessActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.ExpMoneyAdapter;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.StaticListView;
import com.pagelog.core.PageEventTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/newer")
public class InvExperienceActivity extends TitleBarActivity implements InvExperienceView {
    private TextView annualRateView;
    private TextView rateSuffixView;
    private TextView deadlineView;

    private TextView couponEmptyView;

    private ListMenuItem descItem;
    private StaticListView moneyListView;
    private Button submitButton;

    /**
     * Set only from the screen parameter; when it is null, the page fields stay unbound and no
     * coupon list is requested.
     */
    private ExpProjectBean expProject;
    private List<ExpMoneyBean> moneyList;
    private ExpMoneyAdapter moneyAdapter;

    /**
     * Holds the coupon from the last list tap and stays null until the user taps one; the submit
     * button and the success screen both read it.
     */
    private ExpMoneyBean selectedMoney;

    private InvExperiencePresenter presenter;

    /**
     * Converts the annual rate to text once and splits it across two views: the integer part goes
     * in one and the decimal part plus a percent sign in the other.
     */
    private void bindProject(ExpProjectBean expProject) {
        if (expProject != null) {
            String s = String.valueOf(expProject.annRev);
            annualRateView.setText(CommonUtil.extractIntegerPart(s));
            rateSuffixView.setText(CommonUtil.extractDecimalPart(s) + "%");
            deadlineView.setText(expProject.investDeadLine);

            descItem.setInfo(expProject.description);
        }
    }

    @Override
    public void initViews() {
        // The layout is set first so that the view lookups below resolve against this screen's
        // layout.
        setContentView(R.layout.activity_invest_exp);
        super.initViews();

        setRightVisible(false);
        setTitleText("新手体验金");

        annualRateView = (TextView) findViewById(R.id.tv_invest_exp_rate1);
        rateSuffixView = (TextView) findViewById(R.id.tv_invest_exp_rate2);
        deadlineView = (TextView) findViewById(R.id.tv_invest_exp_date);

        couponEmptyView = (TextView) findViewById(R.id.tv_invest_exp_quan);

        descItem = (ListMenuItem) findViewById(R.id.listmenu_invest_exp_desc);
        moneyListView = (StaticListView) findViewById(R.id.listview_invest_exp_moneylist);
        submitButton = (Button) findViewById(R.id.btn_invest_exp_submit);

        // The presenter keeps this activity as its view and calls showMoneyList and
        // onSubmitSuccess on it.
        presenter = new InvExperiencePresenter(this);
        setSwipeBackEnabled(true);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void afterInitViews() {
        //事件监控
        AnalyticsTracker.trackEvent(this, "newer_page");
        PageEventTracker.trackPage(this, "理财", "新手体验金", "页面", 1);

        // The cast assumes any parameter passed to this route is an ExpProjectBean.
        Serializable serializable = getSerializableParam();
        if (serializable != null) {
            expProject = (ExpProjectBean) serializable;
            bindProject(expProject);
        }

        // The adapter is built over this same list instance, so later changes to moneyList must be
        // made in place to stay visible in the list.
        moneyList = new ArrayList<>();
        moneyAdapter = new ExpMoneyAdapter(this, R.layout.item_invest_exp_money,moneyList);
        moneyListView.setAdapter(moneyAdapter);
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Passes the project id as a string; the result comes back asynchronously through
        // showMoneyList.
        if (expProject != null) {
            presenter.requestExperienceList(String.valueOf(expProject.expId));
        }

        descItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(InvExperienceActivity.this, "HomeExperienceExplainButton");
                String titleStr = "体验标说明";
                String url = ApiConfig.environment.getJBHWebHost() + "/expmoney/exp/appexpmoney";
                openWebPage(titleStr, url);
            }
        });

        moneyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                // Positions match moneyList because the adapter displays that exact list.
                selectedMoney = moneyList.get(position);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //事件监控
                AnalyticsTracker.trackEvent(InvExperienceActivity.this, "newer_button");

                // Covers the case where the fetch returned nothing, since showMoneyList leaves
                // moneyList empty then.
                if(moneyList == null || moneyList.size() == 0) {
                    showToast("暂无体验券");
                    return;
                }

                // A coupon must be tapped before submitting.
                if(selectedMoney == null) {
                    showToast("请选择体验券");
                    return;
                }
                // A null project id is sent as an empty string rather than the text "null".
                presenter.submitExperience(selectedMoney.id,expProject.expId == null ? "" : String.valueOf(expProject.expId));
            }
        });

    }

    @Override
    public void showMoneyList(List<ExpMoneyBean> expMoneyList) {
        // On an empty or null result only the messages change; the list and the submit button are
        // left as they were.
        if (expMoneyList == null || expMoneyList.isEmpty()) {
            couponEmptyView.setText("暂无体验券");
            showToast("暂无体验券");
        } else {
            submitButton.setEnabled(true);
            // Replacing the contents rather than the reference keeps the adapter and the click
            // handler on the same list.
            moneyList.clear();
            moneyList.addAll(expMoneyList);
            moneyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubmitSuccess() {
        EkIntent intent = new EkIntent(InvExperienceActivity.this, InvExpSuccessActivity.class);
        // The selected coupon travels to the success screen as its parameter.
        intent.putParam(selectedMoney);
        startActivityNeedUser(intent, true);
        // Finishing removes this screen, so going back from the success screen does not return
        // here.
        finish();
    }

}
