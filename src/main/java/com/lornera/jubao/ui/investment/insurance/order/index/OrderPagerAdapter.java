/*
 * Supplies the ViewPager with one OrderListPage per list in the shared page data, all built up
 * front in the constructor. instantiateItem and destroyItem only attach and detach each page's
 * root view, so the pages and their state outlive being scrolled off screen. The index-based
 * methods forward calls from the activity to the matching page.
 */
package com.lornera.jubao.ui.investment.insurance.order.index;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.insurance.model.InsuranceInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderPagerAdapter extends PagerAdapter {

    /**
     * Implemented by the activity, which forwards both calls to the presenter with the same tab
     * index.
     */
    public interface PageActionListener {
        /**
         * action for refresh
         */
        void onRefresh(int index);

        /**
         * action for load more
         */
        void onLoadMore(int index);
    }

    private Context context;
    private List<OrderListPage> pages;
    private List<String> titles;
    private List<List<InsuranceInfo>> pageData;

    public OrderPagerAdapter(Context ctx, List<List<InsuranceInfo>> pageData, List<String> titles) {
        this.context = ctx;
        this.titles = titles;
        this.pageData = pageData;
        pages = new ArrayList<>();
        // The page count follows pageData's size, not the titles, so titles must hold an entry for
        // each list.
        for (int i = 0; i < this.pageData.size(); ++i) {
            View v = LayoutInflater.from(context).inflate(R.layout.view_app_recylerview, null, false);
            pages.add(new OrderListPage(context, v, this.pageData.get(i)));
        }
    }

    public void refreshPage(int index) {
        pages.get(index).refresh();
    }

    public void setPullDisabled(int index, boolean disabled) {
        pages.get(index).setPullDisabled(disabled);
    }

    public void setPageListener(final PageActionListener listener) {
        for (int i = 0; i < pages.size(); ++i) {
            // Copied on each iteration so each listener reports its own tab index; pull-down maps
            // to onRefresh and pull-up to onLoadMore.
            final int finalIndex = i;
            pages.get(i).setRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                    listener.onRefresh(finalIndex);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                    listener.onLoadMore(finalIndex);
                }
            });
        }
    }

    public void stopRefreshing(int index) {
        pages.get(index).stopRefreshing();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position).getView());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        OrderListPage page = pages.get(position);
        container.addView(page.getView());
        // The page's root view serves as the key object, which isViewFromObject then matches by
        // identity.
        return page.getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
