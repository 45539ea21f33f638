/*
 * Lists an investment record's holder and policy details as label/value rows. afterInitViews reads
 * the bean passed in through getCommonParam and builds OptionItem rows from its info fields. It
 * hands those rows to a KeyValueAdapter on the list view that initViews looked up, and the title
 * bar's left button closes the screen.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.InvMyInvestHalfMonthBean;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.view.adapter.KeyValueAdapter;

import java.util.ArrayList;
import java.util.List;

public class InvMyInvestHalfMonthDetailInfoActivity extends TitleBarActivity {

    /**
     * Rows in display order, filled once in afterInitViews and then handed to the adapter.
     */
    private List<OptionItem> infoItems;
    private KeyValueAdapter adapter;

    private InvMyInvestHalfMonthBean bean;
    private ListView listView;

    @Override
    public void initViews() {
        // findViewById returns null until a content view is set, so the layout is inflated before
        // any view lookup.
        setContentView(R.layout.activity_invest_myinvest_halfmonthdetail);
        super.initViews();
        setTitleText("项目详情");
        listView = (ListView) findViewById(R.id.listview_invest_myinvest_halfmonthdetail);
    }

    @Override
    public void afterInitViews() {
        infoItems = new ArrayList<>();
        bean = getCommonParam(InvMyInvestHalfMonthBean.class);

        // When no bean or no info was passed in, the list stays empty and no adapter is set, so
        // the list view shows nothing.
        if (bean != null && bean.info != null) {
            infoItems.add(new OptionItem("姓名", CommonUtil.truncateWithSuffix(bean.info.name, "*", -2)));
            infoItems.add(new OptionItem("身份证", CommonUtil.maskRepeated(bean.info.certi_code, "", 4, 4)));
            infoItems.add(new OptionItem("手机号", CommonUtil.maskRepeated(bean.info.mobile, "", 3, 4)));
            infoItems.add(new OptionItem("地址", bean.info.address));
            infoItems.add(new OptionItem("姓名邮箱", bean.info.email));

            // created_at is parsed and then re-formatted with the same pattern before it is
            // displayed.
            String insuranceTime = CommonUtil.formatDate(CommonUtil.parseDate(bean.info.created_at, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
            infoItems.add(new OptionItem("下单时间", insuranceTime));
            infoItems.add(new OptionItem("保单号", bean.info.policy_no));

            adapter = new KeyValueAdapter(this, R.layout.item_invest_myinvestdetail_list, infoItems, R.color.primary_bg_gray_light, R.color.primary_bg_gray_mid);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
