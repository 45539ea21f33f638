/*
 * A full-width bottom sheet that lists banks for selection and slides in. initViews binds an
 * ArrayAdapter to the bankList field. setBankList replaces that list's contents in place and
 * notifies the adapter. Item clicks go to a listener that the caller supplies.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.WalletLLBankBean;
import com.lornera.jubao.view.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class WalletBankListWindow extends BaseDialog {

	private ImageButton closeButton;
	private ArrayAdapter<WalletLLBankBean> bankAdapter;
	/**
	 * The same list object backs bankAdapter. It must be changed in place, never reassigned, or
	 * the adapter would keep showing the old list.
	 */
	private List<WalletLLBankBean> bankList = new ArrayList<WalletLLBankBean>();
	private TextView titleView;
	private ListView bankListView;

	public WalletBankListWindow(Context context, int resId) {
		super(context, resId);
	}

	@Override
	public int getDialogWidth() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}	

	@Override
	public void initViews(View settingsView) {
		closeButton = (ImageButton) settingsView.findViewById(R.id.imgBtn_wallet_charge_banklist_closebar);
		bankListView = (ListView) settingsView.findViewById(R.id.listview_wallet_charge_banklist);
		titleView = (TextView) settingsView.findViewById(R.id.tv_wallet_charge_banklist_title);
		
		titleView.setText("选择银行");
		
		// simple_list_item_1 with an ArrayAdapter shows each WalletLLBankBean through its
		// toString().
		bankAdapter = new ArrayAdapter<WalletLLBankBean>(getContext(), android.R.layout.simple_list_item_1, bankList);
		bankListView.setAdapter(bankAdapter);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * bankListView is assigned in initViews, so this must be called after that.
	 */
	public void setOnBankClickListener(AdapterView.OnItemClickListener listener) {
		bankListView.setOnItemClickListener(listener);
	}
	
	/**
	 * A null argument is ignored and the current rows stay. An empty list clears every row.
	 * bankAdapter must already exist, which happens in initViews.
	 */
	public void setBankList(List<WalletLLBankBean> bankList) {
		if (bankList != null) {
			this.bankList.clear();
			this.bankList.addAll(bankList);
			bankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getGravity() {
		return Gravity.BOTTOM;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.animationSlidePopupWindow;
	}
}
