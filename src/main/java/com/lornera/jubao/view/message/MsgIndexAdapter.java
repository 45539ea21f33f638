package com.lornera.jubao.view.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.transfer.TransferRecord;
import com.lornera.jubao.view.adapter.FooterAdapter;
import com.lornera.jubao.view.widget.BadgeView;
import com.lornera.jubao.view.widget.RoundImageView;

import java.util.Date;
import java.util.List;

/**
 * 重要通知消息列表适配器
 *
 */
public class MsgIndexAdapter extends FooterAdapter<TransferRecord> {
	
	private int layoutResId;
	private Context context;
	private List<TransferRecord> items;
	
	public MsgIndexAdapter(Context context, int layoutResId,
			List<TransferRecord> items) {
		super(context, layoutResId, items);
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransferRecord msg = items.get(position);
		MsgIndexViewHolder holder;
		 
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
			holder = new MsgIndexViewHolder();
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.img_intermsg_index_icon);
			holder.badgeContainer = (FrameLayout) convertView.findViewById(R.id.flayout_intermsg_index_iconwrapper);
			holder.typeNameText = (TextView) convertView.findViewById(R.id.tv_intermsg_index_typeName);
			holder.latestMsgText = (TextView) convertView.findViewById(R.id.tv_intermsg_index_latestMsg);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_intermsg_index_time);
			convertView.setTag(holder);
		} else {
		    holder = (MsgIndexViewHolder) convertView.getTag();
		}

		// toType is used as the unread count. Counts above 9 are shown as "9+", e.g. 12 shows "9+"
		// and 5 shows "5".
		if (msg.toType > 0) {
			// 显示信息条数
			String unreadCountText = msg.toType > 9 ? "9+" : String.valueOf(msg.toType);
			// The badge created on the first bind is stored in the container's tag and reused
			// afterwards, so repeated binds do not stack new badges on the same container.
			BadgeView unreadBadge = new BadgeView(getContext(), holder.badgeContainer);
			if (null != holder.badgeContainer.getTag()) {
				unreadBadge = (BadgeView) holder.badgeContainer.getTag();
			}
			
			unreadBadge.setBadgeMargin(0);
			unreadBadge.setBadgeBackgroundColor(Color.rgb(255, 151, 47));
			unreadBadge.setText(String.valueOf(unreadCountText));
			unreadBadge.show();
			holder.badgeContainer.setTag(unreadBadge);
		}
		
		if (!TextUtils.isEmpty(msg.toAccount)) {
			// The avatar is loaded only when toAccount is non-empty.
			Picasso.with(context).load(msg.toAccount).fit().into(holder.avatar);
		}
		
		holder.typeNameText.setText(msg.remark);
		holder.latestMsgText.setText(msg.status);

		if (!TextUtils.isEmpty(msg.createdAt)) {
			// createdAt is parsed and formatted with the same "yyyy-MM-dd" pattern, so only the
			// day is shown. The time view is left unchanged when createdAt is empty.
			Date date = CommonUtil.parseDate(msg.createdAt, "yyyy-MM-dd");
			holder.timeText.setText(CommonUtil.formatDate(date, "yyyy-MM-dd"));
		}
		
        return convertView;
	}
	
	class MsgIndexViewHolder {
		/**
		 * 消息头像
		 */
		private RoundImageView avatar;
		
		/**
		 * 消息头像上的未读消息数
		 */
		private FrameLayout badgeContainer;
		
		/**
		 * 消息头像下边的消息类型
		 */
		private TextView typeNameText;
		
		/**
		 * 最近一条数据
		 */
		private TextView latestMsgText;
		
		/**
		 * 消息最新一条发布时间
		 */
		private TextView timeText;
	}
}
