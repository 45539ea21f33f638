/*
 * Supplies the two tabs of the group home pager, joined groups and today's recommendations. Each
 * title is paired with one fragment, and both fragments are created when the adapter is built.
 */
package com.lornera.jubao.view.group;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lornera.jubao.view.activity.group.home.GroupAddedFragment;
import com.lornera.jubao.view.activity.group.home.GroupRecommendFragment;

/**
 * Fragment
 * viewPager适配器
 */
public class GroupPagerAdapter extends FragmentPagerAdapter {

	private String[] titles = {"加入的团", "今日推荐"};
	private Fragment[] fragments = {new GroupAddedFragment(), new GroupRecommendFragment()};
	// 页数
	public final int pageCount = 2;
	private Context context = null;

	public GroupPagerAdapter(FragmentManager fm, Context context) {
		super(fm);

		this.context = context;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
	
	@Override
	public Fragment getItem(int position) {
		// The modulo keeps the index within 0–1. FragmentPagerAdapter asks for an item only when
		// it holds no fragment for that position yet.
		return this.fragments[position % pageCount];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
