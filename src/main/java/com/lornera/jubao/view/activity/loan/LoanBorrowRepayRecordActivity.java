/*
 * Shows a repayment record list that arrives ready-made as the serializable parameter, with no
 * loading of its own. afterInitViews shows either the list or the empty layout depending on
 * whether the data has any items, then always attaches the adapter.
 */
package com.lornera.jubao.view.activity.loan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.LoanRepayRecordListAdapter;

import java.util.List;

/**
 *  借款的还款记录
 */
public class LoanBorrowRepayRecordActivity extends TitleBarActivity {

    @BindView(R.id.empty_ll)
    LinearLayout emptyLl;
    @BindView(R.id.borrow_repayrecord_lv)
    ListView borrowRepayrecordLv;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_borrow_repay_record);
        super.initViews();
        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        setTitleText("还款记录");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // Raw List cast of whatever was passed in; null and an empty list both lead to the empty
        // layout.
        List data = (List) getSerializableParam();
        if (data != null && data.size() > 0) {
            borrowRepayrecordLv.setVisibility(View.VISIBLE);
            emptyLl.setVisibility(View.GONE);
        } else {
            borrowRepayrecordLv.setVisibility(View.GONE);
            emptyLl.setVisibility(View.VISIBLE);
        }
        // The adapter is built even when data is null or empty, while the list itself stays
        // hidden.
        LoanRepayRecordListAdapter adapter = new LoanRepayRecordListAdapter(this, data);
        borrowRepayrecordLv.setAdapter(adapter);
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

    }
}
