/*
 * Shows the details of one past investment. afterInitViews reads an InvMyInvestDetailBean from the
 * common parameters and shows its product name in a header view. It then adds three key/value rows
 * (amount, expected rate and term) to a list drawn by a KeyValueAdapter on a StaticListView.
 * fillDetail depends on the views found in initViews and on the adapter created just before it is
 * called.
 */
package com.lornera.jubao.ui.investment.transfer;

import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.KeyValueAdapter;
import com.lornera.jubao.view.widget.StaticListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:历史订单
 */
public class InvMyInvestTransferHostoryActivity extends TitleBarActivity {
    private TextView nameView ;
    private InvMyInvestDetailBean detailBean ;
    private StaticListView listView ;
    private KeyValueAdapter adapter ;
    private List<OptionItem> items;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_myinvest_detail);
        super.initViews();
        setTitleText("历史订单");
        nameView = (TextView)findViewById(R.id.detail_name);
        listView = (StaticListView)findViewById(R.id.listview_invest_myinvest_detail);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        detailBean = getCommonParam(InvMyInvestDetailBean.class);
        items = new ArrayList<>();
        // The adapter keeps a reference to this same items list, so adding to items and calling
        // notifyDataSetChanged is enough to redraw the rows.
        adapter = new KeyValueAdapter(this, R.layout.item_invest_myinvestdetail_list, items);
        listView.setAdapter(adapter);
        // Runs only after the adapter is attached, because fillDetail appends to items and
        // notifies that adapter.
        fillDetail(detailBean);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        //头部返回按钮
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void fillDetail(InvMyInvestDetailBean bean) {
        nameView.setText(bean.productName);

        List<OptionItem> extraItems = new ArrayList<OptionItem>();
        extraItems.add(new OptionItem("历史投资金额", CommonUtil.formatAmount(bean.orderAmt) + "元" ));
        extraItems.add(new OptionItem("预期收益率", bean.annRev));
        // Dates arrive as "yyyy-MM-dd" text and are parsed here so they can be shown again in
        // "yyyy.MM.dd" form.
        Date sDate = CommonUtil.parseDate(bean.startDate, "yyyy-MM-dd") ;
        Date eDate = CommonUtil.parseDate(bean.repayDate, "yyyy-MM-dd") ;
        String sDateStr = CommonUtil.formatDate(sDate, "yyyy.MM.dd") ;
        String eDateStr = CommonUtil.formatDate(eDate, "yyyy.MM.dd") ;
        // For an investPeriod of 90, the value reads "<start>-<end> 90天", with the reformatted
        // start and end dates.
        extraItems.add(new OptionItem("投资期限", sDateStr+"-"+eDateStr
                +" "+bean.investPeriod+"天") );
        // The rows are appended and never cleared, so each call adds three more rows.
        items.addAll(extraItems);
        adapter.notifyDataSetChanged();
    }
}
