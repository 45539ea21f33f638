/*
 * Shows the first step of adding a bank card. The user picks a bank from a full-screen popup list
 * and types a card number, and the next button opens the second step. initPopupWindow builds the
 * popup and fills the bank list once during initData, which the base class runs after initView, so
 * the views it touches already exist. showPopupWindow attaches a new adapter over the same list
 * each time it opens. An item click records the choice in the adapter, closes the popup and writes
 * the bank name into the read-only field.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.control.adapter.PopupSelectBankAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：添加银行卡信息
 */
public class AddBankCardInfoActivity1 extends BaseActivity {

	private LinearLayout selectBankLayout;
	private EditText selectBankCardEt;
	private EditText bankCardCodeEditText;
	private Button nextButton;
	private TextView protocolTextView;

	private PopupSelectBankAdapter bankAdapter;
	/**
	 * Filled once by getData from initPopupWindow; the adapter and the item click both index into
	 * it, so their positions line up.
	 */
	private List<String> list = new ArrayList<String>();
	private ListView popListView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_addbankcardinfo_1_0);
		selectBankCardEt = (EditText) $(R.id.add_bankcard_info_1_0_tv_card_type);
		selectBankLayout = (LinearLayout) $(R.id.add_bankcard_info_1_0_layout_card_type);
		bankCardCodeEditText = (EditText) $(R.id.add_bankcard_info_1_0_et_card_num);
		nextButton = (Button) $(R.id.add_bankcard_info_1_0_btn_next);
		protocolTextView = (TextView) $(R.id.add_bankcard_info_1_0_tv_protocol);

		selectBankLayout.setOnClickListener(this);
		protocolTextView.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Next stays unclickable until both the bank field and the card number field pass the base
		// class's non-empty check.
		changeButtonBg(nextButton, selectBankCardEt, bankCardCodeEditText);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("添加银行卡");
		initPopupWindow();
		// Removing the key listener stops typing in the bank field, so its text changes only
		// through the popup. setText still fires the text watcher, which is how picking a bank can
		// enable the next button.
		selectBankCardEt.setKeyListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bankcard_info_1_0_layout_card_type:
			showPopupWindow();
			break;
		case R.id.add_bankcard_info_1_0_btn_next:
			startActivity(new Intent(this, AddBankCardInfoActivity1_1.class));
			break;
		}
	}

	/**
	 * 初始化弹出框
	 */
	private void initPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.popup_select_bank, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		// Semi-transparent black fills the MATCH_PARENT popup, so the screen behind it shows
		// dimmed.
		ColorDrawable cd = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(cd);
		popListView = (ListView) view.findViewById(R.id.popup_select_bank_listView);
		ImageView backImageView = (ImageView) view.findViewById(R.id.popup_select_bank_iv_back);
		backImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter gets the chosen index before the refresh, so the redraw can reflect
				// the selection.
				bankAdapter.setCurrentPosition(position);
				bankAdapter.notifyDataSetChanged();
				popupWindow.dismiss();
				selectBankCardEt.setText(list.get(position).toString());
			}
		});
		getData();
	}

	/**
	 * 显示弹出框
	 */
	private void showPopupWindow() {

		// A fresh adapter is built on every opening, so a position set on the previous adapter is
		// not carried over.
		bankAdapter = new PopupSelectBankAdapter(AddBankCardInfoActivity1.this, list);
		popListView.setAdapter(bankAdapter);
		// Anchored to the activity's root layout at bottom-center with no offset; since the popup
		// matches the parent size, it covers the whole screen.
		popupWindow.showAtLocation((View) findViewById(R.id.add_bankcard_info_1_0_layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Preselects the first list entry on each opening, so the field is filled even if the
		// popup is closed with the back icon without a pick.
		if (list.size() > 0) {
			selectBankCardEt.setText(list.get(0).toString());
		}
	}

	private void getData() {
		list.add("中国农业银行");
		list.add("中国建设银行");
	}
}
