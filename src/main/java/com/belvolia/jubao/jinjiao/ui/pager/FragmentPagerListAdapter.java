/*
 * Serves a fixed list of fragments to a pager. The page count is the list size, and each position
 * returns the fragment stored at that index of the list passed in.
 */
package com.belvolia.jubao.jinjiao.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentPagerListAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentPagerListAdapter(FragmentManager fm,
			List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
