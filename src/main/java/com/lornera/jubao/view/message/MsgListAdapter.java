package com.lornera.jubao.view.message;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.message.MsgListBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

/**
 * 重要通知list适配器
 *
 */
public class MsgListAdapter extends FooterAdapter<MsgListBean>{

	private int layoutResId;
	private Context context;
	private List<MsgListBean> messages;
	
	public MsgListAdapter(Context context, int layoutResId,
			List<MsgListBean> messages) {
		super(context, layoutResId, messages);
		this.context = context;
		this.layoutResId = layoutResId;
		this.messages = messages;
	}

	/**
	 * Builds the placeholder row shown for a missing message. Its text is 80 dp tall, aligned to
	 * the top centre, grey, and reads "暂无数据". This row carries no MsgViewHolder tag.
	 */
	private View createEmptyView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_listview_emptyview, null);
		
		TextView contentText = (TextView) view.findViewById(R.id.list_emptyview_tv_content);
		
    	contentText.setHeight(CommonUtil.dpToPx(80.0F));
    	contentText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    	contentText.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_mid));
    	contentText.setVisibility(View.VISIBLE);
    	contentText.setText("暂无数据");
    	
		return view;
	}
	
	/**
	 * 标记已读
	 */
	public void markAsRead(MsgListBean msg) {
		for(int i = 0; i < messages.size(); i++) {
			if (messages.get(i).id == msg.id)
			{
				messages.get(i).isNew = 1;
				break;
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgListBean messageBean = messages.get(position);
		// A null entry, or one with a null id, is rendered as the placeholder row instead of a
		// message row.
		if (messageBean == null || messageBean.id == null)
		{
			return createEmptyView();
		}

		MsgViewHolder viewHolder = new MsgViewHolder();
		 
		// base on the position to create or return current view
		if (convertView == null || position == 0) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
			viewHolder.newFlagView = (ImageView) convertView.findViewById(R.id.iv_intermsg_detail_is_new);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_intermsg_detail_list_title);
			viewHolder.summaryText = (TextView) convertView.findViewById(R.id.tv_intermsg_detail_summary);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_intermsg_detail_publishTime);
			convertView.setTag(viewHolder);
		} else {
			
		    viewHolder = (MsgViewHolder) convertView.getTag();
		}

		MsgListBean messagePrompt = messages.get(position);
		// isNew == 2 marks an unread message. Any other value hides the flag.
		if (messagePrompt.isNew == 2) {
			viewHolder.newFlagView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.newFlagView.setVisibility(View.GONE);
		}
		
		viewHolder.titleText.setText(messagePrompt.title);
		viewHolder.summaryText.setText(messagePrompt.summary);
		viewHolder.timeText.setText(messagePrompt.publishTime);
		
        return convertView;
	}
	
	public class MsgViewHolder {
		public ImageView newFlagView;
		
		public TextView titleText;
		
		public TextView summaryText;
		
		public TextView timeText;
	}
}
