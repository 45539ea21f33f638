/*
 * Lists investment agreements by name using a caller-supplied row layout, which must contain the
 * listmenu_invest_agreement text view.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvAgreementBean;

import java.util.List;

public class InvAgreementAdapter extends FooterAdapter<InvAgreementBean>{
	private Context context;
	private int layoutRes;
	private List<InvAgreementBean> items;
	
	public InvAgreementAdapter(Context context, int layoutRes, List<InvAgreementBean> items) {
		super(context, layoutRes, items);
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Index comes from the constructor's list, the same list that backs the parent's count.
		InvAgreementBean item = this.items.get(position);
		// The name is set on every call, so a recycled convertView shows this position's agreement.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, null);
		}
		// Looked up on every call, since no holder is cached in the tag.
		TextView textView=(TextView) convertView.findViewById(R.id.listmenu_invest_agreement);
		textView.setText(item.agreementName);
		return convertView;
	}
}
