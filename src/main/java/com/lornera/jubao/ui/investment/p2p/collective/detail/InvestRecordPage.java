/*
 * A CouponPage that shows investment records in a list. createView builds the view on its first
 * call and reuses it afterwards. setData replaces the whole list and refreshes the adapter.
 * needsLoad returns false and load does nothing, so data arrives only through setData.
 */
package com.lornera.jubao.ui.investment.p2p.collective.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.collective.InvProductInvestRecordBean;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;

import java.util.ArrayList;
import java.util.List;

public class InvestRecordPage extends CouponPage
{
    private View rootView;
    private RecyclerView recyclerView;

    private List<InvProductInvestRecordBean> records;
    private InvestRecordAdapter adapter;

    private Context context;

    public InvestRecordPage(Context context, int type)
    {
        super(context, type);
        this.context = context;
    }

    public void setData(List<InvProductInvestRecordBean> list)
    {
        // records and adapter exist only after initView, so createView must have run first; list
        // must not be null because addAll is called on it.
        records.clear();
        records.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void initView()
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_invest_collective_investrecord, null, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_invest_collective_record);

        records = new ArrayList<InvProductInvestRecordBean>();
        adapter = new InvestRecordAdapter(context, records);
        // Passing null leaves the phone numbers without click handlers.
        adapter.setOnItemClickListener(null);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean needsLoad()
    {
        return false;
    }

    @Override
    public void load()
    {

    }

    @Override
    public View createView()
    {
        // This check makes initView run only once, so later calls return the same view, list and
        // adapter.
        if (null == rootView)
        {
            initView();
        }

        return rootView;
    }
}
