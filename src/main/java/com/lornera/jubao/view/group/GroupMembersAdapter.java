/*
 * Fills the rows of the group members list from the items held by ArrayListAdapter: avatar, name
 * with a role label, contribution value and invited count. A MembersViewHolder is created once for
 * each inflated row and stored as the view tag, so recycled rows skip the findViewById lookups.
 * Both numbers are formatted without decimals and wrapped in a red font tag, which Html.fromHtml
 * renders as red text.
 */
package com.lornera.jubao.view.group;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.group.GroupMembersInfoBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.adapter.ArrayListAdapter;
import com.lornera.jubao.view.widget.CircleImageView;

public class GroupMembersAdapter extends ArrayListAdapter<GroupMembersInfoBean> {
	
	private Context context;
	private int layoutResId;
	/**
	 * Kept as a field, so its value carries over between rows. A role other than 1, 2 or 3 leaves
	 * the label of the last row bound, or null before any row has set it.
	 */
	private String roleText;
	
	public GroupMembersAdapter(Context context, int layoutResId) {
		super();
		this.context = context;
		this.layoutResId = layoutResId;
	}
	
	@Override
	protected View getItemView(int position, View view, ViewGroup parent) {
		MembersViewHolder holder;
		
		if (view == null) {
			holder = new MembersViewHolder();
			view = LayoutInflater.from(context).inflate(layoutResId, null);
			holder .avatar = (CircleImageView) view.findViewById(R.id.group_members_image_id);
			holder .nameText = (TextView) view.findViewById(R.id.group_members_name_id);
			holder .contributeText = (TextView) view.findViewById(R.id.group_members_contribute_id);
			holder .inviteCountText = (TextView) view.findViewById(R.id.group_members_invited_count_id);
			view.setTag(holder);
		} else {
			holder = (MembersViewHolder) view.getTag();
		}

		// Any exception thrown while binding is printed and swallowed. The row is still returned,
		// with only the fields set before the failure filled in.
		try {
			GroupMembersInfoBean members = items.get(position);
			// An empty URL shows the default head picture instead of starting a Picasso load.
			if (!TextUtils.isEmpty(members.groupMembersInfoImageUrl)) {
				Picasso.with(context).load(members.groupMembersInfoImageUrl).into(holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.icon_group_home_head_pic);
			}

			switch (members.groupMembersRole) {
				case 1:
					roleText = "团长";
					break;
				case 2:
					roleText = "正式团员";
					break;
				case 3:
					roleText = "预备团员" ;
					break;
			}
			// Role codes map to leader (1), formal member (2) and probationary member (3). For
			// example, a member named A with role 2 is shown as "A(正式团员)". The name also goes
			// through Html.fromHtml, so any markup in it is interpreted.
			holder.nameText.setText(Html.fromHtml(members.groupMembersName + "(" + roleText + ")"));
			holder.contributeText.setText(Html.fromHtml("功勋值：<font color=\"red\">" + CommonUtil.formatAmountNoDecimal(Double.valueOf(members.groupMembersContribute)) + "</font>"));
			holder.inviteCountText.setText(Html.fromHtml("邀请人数：<font color=\"red\">"
					+ CommonUtil.formatAmountNoDecimal(Double.valueOf(members.groupMembersInvitedCount)) + "</font>"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	class MembersViewHolder {
		/**
		 * 头像
		 */
		public CircleImageView avatar;

		/**
		 * 姓名
		 */
		public TextView nameText;
		
		/**
		 * 贡献值
		 */
		public TextView contributeText;
		
		/**
		 * 邀请人数
		 */
		public TextView inviteCountText;
	}
}
