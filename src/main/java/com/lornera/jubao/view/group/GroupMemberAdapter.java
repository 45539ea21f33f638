/*
 * Binds each RoleEntry to a row that shows only a round member icon, and inflates the row layout
 * when no recycled view is passed in. An active entry shows the invite icon. Otherwise roleName is
 * loaded through Picasso as an image address, and the default head picture is used when it is
 * empty or the load fails.
 */
package com.lornera.jubao.view.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.member.RoleEntry;
import com.lornera.jubao.view.adapter.FooterAdapter;
import com.lornera.jubao.view.widget.CircleImageView;

import java.util.List;

/**
 * 团队详情成员list适配器
 *
 */
public class GroupMemberAdapter extends FooterAdapter<RoleEntry>{

	private int layoutResId;
	private Context context;
	private List<RoleEntry> members;
	
	public GroupMemberAdapter(Context context, int layoutResId,
			List<RoleEntry> members) {
		super(context, layoutResId, members);
		this.context = context;
		this.layoutResId = layoutResId;
		this.members = members;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		// The entry is read from the list given to the constructor, so index must lie within that
		// list's bounds.
		final RoleEntry group = members.get(index);
		if (null == view) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(layoutResId, null);
		}
		
		CircleImageView memberIconView = (CircleImageView) view.findViewById(R.id.circleIv_group_detail_info_member);
		if (group.active) {
			memberIconView.setImageResource(R.drawable.icon_group_detail_info_invite);
		} else {
			if (CommonUtil.isEmpty(group.roleName)) {
				memberIconView.setImageResource(R.drawable.icon_group_home_head_pic);
			} else {
				Picasso.with(context).load(group.roleName).error(R.drawable.icon_group_home_head_pic).into(memberIconView);
			}
		}
		
		return view;
	}
}
