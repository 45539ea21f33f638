/*
 * Serves a fixed list of prebuilt pages to a ViewPager. instantiateItem attaches a page and
 * returns the view itself as its key, so isViewFromObject is an equality check, and destroyItem
 * detaches the page. A null list means zero pages.
 */
package com.lornera.jubao.ui.account;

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
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (views == null){
            return 0;
        }else {
            return views.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position),0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

}
