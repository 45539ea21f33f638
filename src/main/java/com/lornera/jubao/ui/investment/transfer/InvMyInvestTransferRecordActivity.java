/*
 * Lists the transfer records of an investment. afterInitViews takes a serializable parameter as a
 * list of InvMyTransRecordBean and passes it to addRecordRows. That method inflates one table row
 * per record, showing price, date and service fee, and adds a separator image after each row. If
 * the parameter is null or the list is empty, the table stays empty. The back button in the title
 * bar calls handleBackPress.
 */
package com.lornera.jubao.ui.investment.transfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvMyTransRecordBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.io.Serializable;
import java.util.List;

/**
 * FileName:InvMyInvestTransferRecordActivity.java
 * Description:转让记录
 */
public class InvMyInvestTransferRecordActivity extends TitleBarActivity {
    private TableLayout contentTable;
    /**
     * Stays null when no serializable parameter was passed.
     */
    private List<InvMyTransRecordBean> records;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_myinvest_transfer_record);
        super.initViews();
        contentTable = (TableLayout)findViewById(R.id.transfer_record_content);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        setTitleText("转让记录");

        Serializable se = getSerializableParam();
        if(se != null) {
            // This cast is unchecked: only the List type is checked here, and each element is cast
            // when addRecordRows reads it.
            records = (List<InvMyTransRecordBean>) se;
        }

        addRecordRows();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
    }

    private void addRecordRows(){
        if(records == null || records.isEmpty())
            return ;

        for(int i=0;i<records.size();i++) {
            // The row is inflated with no parent, so its layout params come from the addView call
            // below.
            View rowView = View.inflate(this, R.layout.item_invest_myinvest_transfer_record, null);
            // A new separator is created for every record because a view can belong to only one
            // parent.
            ImageView seporateView = new ImageView(this);
            seporateView.setBackgroundResource(R.drawable.icon_invest_myinvest_transfer_record_sep_line);
            TextView  price  = (TextView) rowView.findViewById(R.id.transfer_record_item_price);
            TextView  time = (TextView) rowView.findViewById(R.id.transfer_record_item_time);
            TextView  serviceFee = (TextView) rowView.findViewById(R.id.transfer_record_item_fwf);

            InvMyTransRecordBean record = records.get(i);
            price.setText( CommonUtil.formatAmount(record.transPrice) );
            time.setText( record.transDate );
            serviceFee.setText( CommonUtil.formatAmount(record.serviceFee) );

            // Full width, content height.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
            contentTable.addView(rowView, lp);
            // Each child gets its own params object. For two records the table ends up with four
            // children: row, separator, row, separator, so the last row is also followed by a
            // separator.
            ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
            contentTable.addView(seporateView, lps);
        }
    }
}
