/*
 * Lists invitation cashback records from the JSON string passed in the KEY_VALUE extra, parsed
 * into InviteParserBean with Gson and handed to the adapter without any network call.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lornera.jubao.R;
import com.lornera.jubao.control.adapter.InviteHistoryAdapter;
import com.lornera.jubao.domain.InviteParserBean;

import java.util.List;

/**
 * 说明：邀请返现记录
 */
public class InviteHistoryActivity extends BaseActivity {

	private ListView listView;
	private InviteHistoryAdapter adapter;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_invite_history);
		listView = (ListView) findViewById(R.id.invite_history_lv);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle(getResources().getString(R.string.invitation_history));
		String json = getIntent().getStringExtra("KEY_VALUE");
		// The extra is required: Gson returns null for a null string, so a missing KEY_VALUE makes
		// getInvite_lists throw.
		List<InviteParserBean.InviteContentParserBean> list = new Gson().fromJson(json, InviteParserBean.class).getInvite_lists();
		adapter = new InviteHistoryAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		
	}

}
