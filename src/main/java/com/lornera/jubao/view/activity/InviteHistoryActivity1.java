/*
 * Shows an invitation record list built entirely in memory: getData fills the field list with six
 * identical rows, each holding a fixed name, a masked mobile string and today's date as
 * yyyy-MM-dd, and that list goes to the adapter. No extras or server data are read.
 */
package com.lornera.jubao.view.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.control.adapter.InviteHistoryAdapter1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说明：邀请记录
 */
public class InviteHistoryActivity1 extends BaseActivity {

	private ListView listView;
	/**
	 * Created with the activity, so it is non-null before getData adds to it.
	 */
	private List<InviteHistoryBean> list = new ArrayList<InviteHistoryBean>();
	private InviteHistoryAdapter1 adapter;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_invite_history_1);
		listView = (ListView) $(R.id.invite_history_lv_1);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("邀请记录");
		// getData runs before the adapter is built, so the list already holds all six rows when it
		// is handed over.
		getData();
		adapter = new InviteHistoryAdapter1(this, list);
		listView.setAdapter(adapter);;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@SuppressLint("SimpleDateFormat")
	private void getData(){
		// One formatter is used for every row, so all six dates are the same day unless the call
		// spans midnight.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		list.add(new InviteHistoryBean("匿名", "130***0000", format.format(new Date())));
		list.add(new InviteHistoryBean("匿名", "130***0000", format.format(new Date())));
		list.add(new InviteHistoryBean("匿名", "130***0000", format.format(new Date())));
		list.add(new InviteHistoryBean("匿名", "130***0000", format.format(new Date())));
		list.add(new InviteHistoryBean("匿名", "130***0000", format.format(new Date())));
		list.add(new InviteHistoryBean("匿名", "130***0000", format.format(new Date())));
	}

	/**
	 * Plain holder for one row, read by the adapter through its getters; nothing here checks its
	 * values.
	 */
	public class InviteHistoryBean {
		
		private String name;
		private String mobile;
		private String date;
		public InviteHistoryBean(String name, String mobile, String date) {
			this.name = name;
			this.mobile = mobile;
			this.date = date;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
	}
}
