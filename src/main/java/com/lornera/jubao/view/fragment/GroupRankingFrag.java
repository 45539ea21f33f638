/*
 * Shows a pull-to-refresh list of group ranking items whose data comes from outside: the owner
 * registers a refresh listener and feeds results through replaceItems or appendItems. The adapter
 * is built over the rankItems list, so those methods change that shared list and then notify the
 * adapter. onCreateView must run before initComponents, and setRefreshListener before
 * bindListeners, since each step reads a field the earlier one sets.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.group.GroupRankingBean;
import com.lornera.jubao.view.group.GroupRankingAdapter;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

public class GroupRankingFrag extends AppBaseFrag {
	private GroupRankingAdapter adapter;
	/**
	 * The same list instance the adapter reads; replaceItems and appendItems change it in place.
	 */
	private ArrayList<GroupRankingBean.RankItem> rankItems;
	private PullToRefreshListView listView;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;

	@Override
	public void initComponents() {
		rankItems = new ArrayList<GroupRankingBean.RankItem>();
		adapter = new GroupRankingAdapter(getActivity(),
				R.layout.item_group_ranking, rankItems);
		listView.setAdapter(adapter);
	}

	@Override
	public void bindListeners() {
		// Passes the listener stored at this moment; a later setRefreshListener call does not
		// reach the list.
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击条目不做处理
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.frag_group_ranking, container, false);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.listview_group_rank);

		return view;
	}

	public void setRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void replaceItems(List<GroupRankingBean.RankItem> data) {
		// Clear then add replaces every row; data must not be null.
		rankItems.clear();
		rankItems.addAll(data);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}
	
	public void appendItems(List<GroupRankingBean.RankItem> data) {
		// Adds after the existing rows, e.g. 20 shown plus 10 received gives 30.
		rankItems.addAll(data);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}
	
	public void finishRefresh() {
		// Ends the pull indicator without touching the rows, for loads that fail or return
		// nothing.
		listView.onRefreshComplete();
	}

	/** The body the view-creation closure runs: the fragment's own onCreateView. */
	static View createView(GroupRankingFrag fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}
}
