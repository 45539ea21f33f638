/*
 * Pages through a fixed list of fragments given at construction; the page count is the list size
 * and each position returns the fragment at that index.
 */
package com.lornera.jubao.view.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    public FragmentListPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager);
        // Kept by reference, so changes to the caller's list change the pages.
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override  
    public int getCount() {
        return this.fragments.size();  
    }  

}
