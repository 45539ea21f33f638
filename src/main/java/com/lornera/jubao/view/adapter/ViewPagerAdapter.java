/*
 * Pages a fixed list of ready-made Views in a ViewPager. Each page's key object is its View, which
 * is why the identity check in isViewFromObject works.
 */
package com.lornera.jubao.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {

        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the page view at index 0 of the container and returns that same view as the page's
        // key.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Compares by identity, which matches because instantiateItem returns the view itself as
        // the key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view from the container. The list keeps it, so the page can be added
        // again later.
        container.removeView(views.get(position));
    }
}
