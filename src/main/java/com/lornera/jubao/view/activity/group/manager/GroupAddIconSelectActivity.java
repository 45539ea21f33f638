/*
 * Shows a grid of group icons fetched from GroupApi and lets the user pick one. The pick is
 * returned to the caller as the selectedItem extra. An icon already stored in the shared
 * GroupCreateParams is marked when the list loads. The handler must be created before loadIcons
 * runs, because the load posts MSG_LOAD_LIST to it.
 */
package com.lornera.jubao.view.activity.group.manager;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean.AppResourceItem;
import com.lornera.jubao.beans.group.GroupIconBean;
import com.lornera.jubao.model.GroupCreateParams;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.group.ResourceSelectAdapter;
import com.lornera.jubao.view.widget.StaticGridView;

import java.util.ArrayList;
import java.util.List;

public class GroupAddIconSelectActivity extends TitleBarActivity {
	private StaticGridView iconGrid;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<AppResourceItem> iconItems;
	private ResourceSelectAdapter iconAdapter;
	private ActivityHandler handler;
	private GroupApi groupApi;

	/**
	 * Set only by a tap in the grid; confirm refuses to return without it.
	 */
	private AppResourceItem selectedItem;
	/**
	 * The previously chosen image URL, used only to pre-mark a matching grid item.
	 */
	private String selectedIconSrc;

	private void loadIcons() {
		DataLoader<List<GroupIconBean>, String> loader = new DataLoader<List<GroupIconBean>, String>() {
			public LoadResult<List<GroupIconBean>> load(String arg) {
				// The argument arrives as the string "2" and is parsed back to an int for the
				// request.
				return groupApi.fetchGroupIcons(Integer.parseInt(arg), null, 0, 0);
			}
		};
		showLoading();
		new AsyncTaskRunner<List<GroupIconBean>, String>(handler, String.valueOf(2))
				.execute(loader, MSG_LOAD_LIST);
	}

	private void loadSelectedIcon()
	{
		// Keeps selectedIconSrc null unless a GroupCreateParams with a non-empty groupImage is
		// available.
		GroupCreateParams param = getCommonParam(GroupCreateParams.class);
		if (param != null && !TextUtils.isEmpty(param.groupImage)) {
			selectedIconSrc = param.groupImage;
		}
	}

	/**
	 * Copies only the image URL; selected starts unset.
	 */
	public AppResourceItem toResourceItem(GroupIconBean bean) {
		AppResourceItem item = new AppResourceItem();
		item.img_src = bean.imgSrc;
		return item;
	}

	private final static int MSG_LOAD_LIST = 1;

	@Override
	public void initViews() {
		setContentView(R.layout.dialog_group_add_iconselect);
		iconGrid = (StaticGridView) findViewById(R.id.gv_group_add_icon);

		iconItems = new ArrayList<AppResourceItem>();
		iconAdapter = new ResourceSelectAdapter(this, R.layout.item_group_manager_iconselect, iconItems,
				50);
		iconGrid.setAdapter(iconAdapter);

		super.initViews();
		super.setTitleText("选择头像");
		super.setRightTextColor(getResources().getColor(R.color.primary_txt_red_heavy));
		groupApi = ServiceFactory.getBankService();
	}

	@Override
	public void afterInitViews() {
		// Runs before the icon load so that the pre-mark comparison has its URL.
		loadSelectedIcon();
		handler = new ActivityHandler(this) {

			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case MSG_LOAD_LIST: {
					LoadResult<List<GroupIconBean>> result = (LoadResult<List<GroupIconBean>>) msg.obj;
					// A failed or empty result leaves the current grid unchanged.
					if (result.success && result.data != null && result.data.size() != 0) {
						iconItems.clear();
						for (int i = 0; i < result.data.size(); i++) {
							GroupIconBean iconBean = result.data.get(i);
							AppResourceItem item = toResourceItem(iconBean);
							// Pre-marking sets the flag only; selectedItem stays null, so the user
							// must still tap before confirming.
							if (item.img_src.equals(selectedIconSrc)) {
								item.selected = true;
							}
							iconItems.add(item);
						}
						iconAdapter.notifyDataSetChanged();
					}
					break;
				}
				}
			}
		};
		this.loadIcons();
	}

	@Override
	public void initListeners() {
		super.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupAddIconSelectActivity.this.finish();
			}
		});

		super.setRightText("确认");
		super.setRightTextColor(getResources().getColor(R.color.primary_red_thick));
		super.setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedItem == null) {
					showToast("请选择头像！");
					return;
				} else {
					final EkIntent intent = new EkIntent();
					intent.putExtra("selectedItem", selectedItem);
					// Result code 1 is sent, but GroupAddActivity only looks at the extra.
					setResult(1, intent);
					GroupAddIconSelectActivity.this.finish();
				}
			}
		});

		iconGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				AppResourceItem item = (AppResourceItem)arg0.getAdapter().getItem(arg2);
				// Every item is cleared before the tapped one is marked, so at most one item shows
				// as selected.
				for (int i = 0; i < arg0.getAdapter().getCount(); i++)
				{
					AppResourceItem t = (AppResourceItem)arg0.getAdapter().getItem(i);
					t.selected = false;
				}
				item.selected = true;
				selectedItem = item;
				iconAdapter.notifyDataSetChanged();
			}
		});
	}
}
