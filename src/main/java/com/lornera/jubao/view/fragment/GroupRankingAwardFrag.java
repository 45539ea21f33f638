/*
 * Loads up to three award icons for a group and shows them in three image views. The constructor
 * keeps the group id and the API object, onCreateView finds the images, initComponents creates the
 * handler, and bindListeners starts the load, which needs all of them. The background task posts
 * its LoadResult to the handler, which hides the loading indicator and, for message 1, either
 * shows the error or passes the icon list to showAwards.
 */
package com.lornera.jubao.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.group.GroupIconBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;

import java.util.List;
import org.aspectj.lang.JoinPoint;

@SuppressLint("ValidFragment")
public class GroupRankingAwardFrag extends AppBaseFrag {
	private Integer groupId;
	private ActivityHandler handler;
	private GroupApi rankService;
	private ImageView firstAwardImage;
	private ImageView secondAwardImage;
	private ImageView thirdAwardImage;
	

	public GroupRankingAwardFrag(Integer groupId) {
		this.groupId = groupId;
		rankService = ServiceFactory.getBankService();
	}

	private void handleResult(Message msg) {
		// Unchecked cast: a message with what 1 must carry a LoadResult holding a GroupIconBean
		// list.
		LoadResult<List<GroupIconBean>> result = (LoadResult<List<GroupIconBean>>) msg.obj;
		if (!result.success) {
			showError(result.errorMessage);
		} else {
			showAwards(result.data);
		}
	}

	private void showAwards(List<GroupIconBean> data) {
		if (data == null) {
			return;
		}
		// Each slot fills only if the list reaches that index: two icons show the first and second
		// images and leave the third untouched, entries past the third are ignored, and an empty
		// list changes nothing.
		if (data.size() > 0) {
			GroupIconBean icon1 = data.get(0);
			firstAwardImage.setVisibility(View.VISIBLE);
			Picasso.with(getActivity()).load(icon1.imgSrc).into(firstAwardImage);
		}
		if (data.size() > 1) {
			GroupIconBean icon2 = data.get(1);
			secondAwardImage.setVisibility(View.VISIBLE);
			Picasso.with(getActivity()).load(icon2.imgSrc).into(secondAwardImage);
		}
		if (data.size() > 2) {
			GroupIconBean icon3 = data.get(2);
			thirdAwardImage.setVisibility(View.VISIBLE);
			Picasso.with(getActivity()).load(icon3.imgSrc).into(thirdAwardImage);
		}
	}

	private void loadAwards() {
		DataLoader<List<GroupIconBean>, Integer> loader = new DataLoader<List<GroupIconBean>, Integer>() {

			@Override
			public LoadResult<List<GroupIconBean>> load(Integer targetId) {
				// Reads the groupId field rather than targetId to choose which group is fetched.
				return rankService.fetchGroupIcons(1, groupId, 1, 10);
			}
		};
		AsyncTaskRunner<List<GroupIconBean>, Integer> task = new AsyncTaskRunner<List<GroupIconBean>, Integer>(
				handler, 1);
		// The indicator is hidden in handleMessage on every message, whatever its what value.
		showLoading();
		task.execute(loader, 1);
	}

	@Override
	public void initComponents() {
		handler = new ActivityHandler(getActivity()) {

			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case 1:
					handleResult(msg);
					break;
				}
			}
		};

	}

	@Override
	public void bindListeners() {
		// Needs the handler from initComponents; without it the runner would be built with null.
		loadAwards();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_group_ranking_award,
				container, false);
		firstAwardImage = (ImageView) view
				.findViewById(R.id.img_group_rank_award1);
		secondAwardImage = (ImageView) view
				.findViewById(R.id.img_group_rank_award2);
		thirdAwardImage = (ImageView) view
				.findViewById(R.id.img_group_rank_award3);

		return view;
	}

	/** The body the view-creation closure runs: the fragment's own onCreateView. */
	static View createView(GroupRankingAwardFrag fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}
}
