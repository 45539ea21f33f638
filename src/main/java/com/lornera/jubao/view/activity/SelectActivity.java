/*
 * Lets the user pick one service point from a list passed in as JSON, narrowing the list as text
 * is typed. initData decodes the KEY_OBJECT extra into the full list and copies it into
 * currentList, which backs the adapter. It then wires the item click and the text watcher, and
 * both work on currentList, so the picked entry is the one on screen. The choice goes back as JSON
 * under KEY_VALUE with RESULT_OK.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.SelectAdapter;
import com.lornera.jubao.domain.SupportPointsParserBean;

import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends BaseActivity{

	private EditText et;

	/**
	 * The full decoded list. It is never filtered, so it is the source each time the search text
	 * changes.
	 */
	private List<SupportPointsParserBean.SupportPointsContentParserBean> list;
	/**
	 * The visible subset. It is cleared and refilled in place rather than replaced, because this
	 * same object is handed to the adapter.
	 */
	private List<SupportPointsParserBean.SupportPointsContentParserBean> currentList = new ArrayList<SupportPointsParserBean.SupportPointsContentParserBean>();
	private SelectAdapter adapter;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_select);
		et = (EditText)findViewById(R.id.select_et);
		listView = (ListView)findViewById(R.id.select_lv);
	}

	@Override
	protected void initData() {
		try {
			showBackBtn();
			setTitle("选择网点");
			String json = getIntent().getStringExtra("KEY_OBJECT");
			list = new Gson().fromJson(json, new TypeToken<ArrayList<SupportPointsParserBean.SupportPointsContentParserBean>>(){}.getType());
			// If KEY_OBJECT is absent, Gson returns null and addAll throws. The catch below then
			// logs it, and no listeners are attached.
			currentList.addAll(list);
			adapter = new SelectAdapter(this, currentList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes the filtered list. With names East Gate and West Gate and
					// the text West, only West Gate is shown, so position 0 returns West Gate.
					setResult(RESULT_OK, new Intent().putExtra("KEY_VALUE", new Gson().toJson(currentList.get(position))));
					back();
				}
			});
			et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if(Utility.isNotNull(s.toString())){
						currentList.clear();
						for (int i = 0; i < list.size(); i++) {
							// This is a case-sensitive substring match on the link name. If
							// nothing matches, the list shows empty.
							if(list.get(i).getLink_name().contains(s.toString())){
								currentList.add(list.get(i));
							}
						}
						adapter.notifyDataSetInvalidated();
					}else{
						// When Utility.isNotNull rejects the text, the full list is restored.
						currentList.clear();
						currentList.addAll(list);
						adapter.notifyDataSetInvalidated();
					}
				}
			});
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
	}
	
}
