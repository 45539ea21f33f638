/*
 * Supplies a ViewPager with coupon pages. The tab count and titles come from the titles list, and
 * each position's view is built on demand by the matching page's createView. The pages and titles
 * lists are read by the same index, so they must stay parallel.
 */
package com.lornera.jubao.ui.market.coupon.index;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class IndexPageAdapter extends PagerAdapter {

    private Context context;
    private List<CouponPage> pages;
    private List<String> titles;

    public IndexPageAdapter(Context context, List<CouponPage> pages, List<String> titles) {
        this.context = context;
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count comes from titles, so pages needs at least as many entries or instantiateItem
        // goes out of range.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's view is itself the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).createView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal calls createView again, so it only detaches the view that was added when
        // createView returns the same instance each time.
        container.removeView(pages.get(position).createView());
    }
}
