/*
 * Pages a list of fragments with matching titles for a ViewPager. FragmentPagerAdapter asks
 * getItem for each page by position and getPageTitle for its label.
 */
package com.lornera.jubao.view.adapter.credit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带标题的Fragment分页适配器
 * 
 */
public class TitledFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private List<Fragment> fragments;
	private List<String> titles;

	public TitledFragmentPagerAdapter(FragmentManager fm, List<Fragment> entities,
			List<String> titles) {
		super(fm);
		this.fragments = entities;
		this.titles = titles;

	}

	@Override
	public int getCount() {
		// The page count comes from titles, so fragments needs at least that many entries or
		// getItem throws.
		return this.titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside titles, e.g. with 4 titles position 5 maps to title 1.
		return this.titles.get((position) % this.titles.size());
	}
}
