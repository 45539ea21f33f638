/*
 * Lists contacts to share with, where one list mixes group header entries and contact entries,
 * told apart by the archived flag. getView caches views in a holder and bindContact shows either
 * the header part or the contact part of the row. Tapping share hands the entry to the hosting
 * MarketShareContactActivity, and findGroupPosition locates a header by its url.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.model.InvestItem;
import com.lornera.jubao.view.activity.MarketShareContactActivity;

import java.util.List;

/**
 * 说明：通讯录列表适配器。
 */
public class ShareContactAdapter extends FooterAdapter<InvestItem> {

	private int layoutResId;
	private Context context;
    private List<InvestItem> items;

    public ShareContactAdapter(Context context, int resId, List<InvestItem> list) {
        super(context, resId, list);
		this.layoutResId = resId;
        this.context = context;
        this.items = list;
    }

    private void bindContact(ShareContactHolder holder, final InvestItem info) {
        // Each row layout contains both wrappers and exactly one is made visible, so a reused row
        // switches cleanly between header and contact.
        if (info.archived) {
            holder.groupWrapper.setVisibility(View.VISIBLE);
            holder.itemWrapper.setVisibility(View.GONE);
            holder.groupView.setText(info.source);
        } else {
            holder.groupWrapper.setVisibility(View.GONE);
            holder.itemWrapper.setVisibility(View.VISIBLE);

            holder.nameView.setText(info.title);

            // Selected contacts show the info text in place of the share button.
            if (info.isSelected) {
                holder.infoView.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.GONE);
            } else {
                holder.infoView.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.VISIBLE);
                // The listener is set on each bind so a reused button targets the current entry;
                // the context must be a MarketShareContactActivity or the cast fails on click.
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MarketShareContactActivity) context).shareToContact(info);
                    }
                });
            }
        }
    }

    /**
     * Scans from the start and returns the first header entry whose url equals groupId, or -1 when
     * none matches; groupId must not be null since equals is called on it. For example, with a
     * matching header at 0 and contacts at 1 to 3, the result is 0.
     */
    public int findGroupPosition(String groupId) {
        for (int pos = 0; pos < items.size(); pos++) {
            InvestItem group = items.get(pos);
            if (group.archived && groupId.equals(group.url)) {
                return pos;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InvestItem info = items.get(position);
        ShareContactHolder holder;
        if (convertView == null) {
            holder = new ShareContactHolder();
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
            holder.itemWrapper = (LinearLayout) convertView.findViewById(R.id.llayout_market_share_contact_item);
            holder.groupWrapper = (LinearLayout) convertView.findViewById(R.id.llayout_market_share_contact_group);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_market_share_contact_name);
            holder.groupView = (TextView) convertView.findViewById(R.id.tv_market_share_contact_group);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_market_share_contact_info);
            holder.shareButton = (Button) convertView.findViewById(R.id.btn_market_share_contact_share);
            convertView.setTag(holder);
        } else {
            holder = (ShareContactHolder) convertView.getTag();
        }

        bindContact(holder, info);

        return convertView;
    }

    private class ShareContactHolder {
        LinearLayout itemWrapper;
        LinearLayout groupWrapper;
        TextView nameView;
        TextView groupView;
        TextView infoView;
        Button shareButton;
    }
}
