/*
 * A CouponPage that lists collective items through CollectiveItemAdapter. createView builds the
 * list once. setData replaces the items and appendData adds a page to the end; both ignore null or
 * empty input. Tapping a row whose projectStat is 4 opens InvIncomeProductDetailActivity with the
 * item id, and other rows do nothing. needsLoad returns false and load is empty, so data arrives
 * only from the caller.
 */
package com.lornera.jubao.ui.investment.p2p.collective.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.collective.InvProductCollectiveItemBean;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;

import java.util.ArrayList;
import java.util.List;

public class TogetherProductPage extends CouponPage
{
    private View rootView;
    private RecyclerView recyclerView;

    private List<InvProductCollectiveItemBean> items;
    private CollectiveItemAdapter adapter;

    private Context context;

    public TogetherProductPage(Context context, int type)
    {
        super(context, type);
        this.context = context;
    }

    public void setData(List<InvProductCollectiveItemBean> list)
    {
        // A null or empty list is ignored, so the items shown before stay on screen.
        if ((null != list) &&
                !list.isEmpty())
        {
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void initView()
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_invest_collective_list, null, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_view_invest_collective);

        items = new ArrayList<InvProductCollectiveItemBean>();
        adapter = new CollectiveItemAdapter(context, items);
        // Row clicks come back to itemClickListener below, which reads items at the same position
        // the adapter bound.
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void appendData(List<InvProductCollectiveItemBean> list)
    {
        if ((null != list) &&
                !list.isEmpty())
        {
            // This appends without clearing, for load-more pages; for example, 10 items plus a
            // page of 10 gives 20 rows.
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private CollectiveItemAdapter.OnItemClickListener itemClickListener = new CollectiveItemAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(View view, int position)
        {
            InvProductCollectiveItemBean itemBean = items.get(position);

            // This uses the same status test as the highlight in CollectiveItemAdapter, so only
            // status-4 rows open the detail screen; projectStat is null-checked before it is
            // unboxed.
            if ((null != itemBean) &&
                    (null != itemBean.projectStat) &&
                    (4 == itemBean.projectStat))
            {
                EkIntent i = new EkIntent(getContext(), InvIncomeProductDetailActivity.class);
                i.putFromActivity(InvIncomeProductDetailActivity.class.getName());
                // The id is sent as a String under the first key, and 2 under the second key.
                i.putExtra("INTENT_KEY_PARAM_COMMEN", String.valueOf(itemBean.id));
                i.putExtra("INTENT_KEY_PARAM_COMMENSECOND", 2);
                context.startActivity(i);
            }
        }
    };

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
        if (null == rootView)
        {
            // initView runs only once, so the list and adapter are created one time and kept for
            // later calls.
            initView();
        }

        return rootView;
    }
}
