/*
 * Shows a bottom popup with a province wheel and a city wheel, and reports each selection to an
 * OnAdressCommitListener. Construction inflates the layout once and loads the province list from
 * one of two sources, depending on whether the context is a WithDrawActivity. It also attaches one
 * of two change listeners, chosen by the hasid flag, to both wheels. Each showDistancePopupWindow
 * call builds a new popup, wires the cancel, confirm and back-key handlers, then selects a
 * province and fills the city wheel. Finally it reports the initial selection. The shared fields
 * currProvinceName, currentCity, provinceid and cityid are rewritten by updateCities and the
 * listeners and passed on every commit.
 */
package com.lornera.jubao.view.wheel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.AbstractWheelTextAdapter;
import com.lornera.jubao.control.listener.OnAdressCommitListener;
import com.lornera.jubao.domain.PCForUserParserBean;
import com.lornera.jubao.domain.PCForWithDrawParserBean;
import com.lornera.jubao.view.activity.WithDrawActivity;

import java.util.ArrayList;
import java.util.List;

public class WheelHelper {

	protected static final String TAG = WheelHelper.class.getSimpleName();
	private View parent;
	private Context context;
	// 地址View
	private View distance_view;
	/**
	 * A change on the province wheel rebuilds the city wheel from scratch.
	 */
	private WheelView provinceWheelView, cityWheelView;
	private PopupWindow distancePopupWindow;
	// 省ArrayAdapter
	private TypeTextAdapter provinceAdapter;
	// 市区（包含县、行政区）列表
	private String cities[];

	/**
	 * Built in the same order as withDrawList or userList, so a position on the province wheel
	 * indexes straight into that list.
	 */
	private String[] provinces;

	/**
	 * Starts at 0 and is only read in initWheel0, so the popup opens on the first province.
	 */
	private int index = 0;
	// 确认监听器
	private OnAdressCommitListener listener;
	// 确认按钮点击事件
	private View.OnClickListener onClickListener;
	// 选择數據
	private List<PCForUserParserBean> userList = new ArrayList<PCForUserParserBean>();

	// 提现省市区数据集合
	private List<PCForWithDrawParserBean> withDrawList = new ArrayList<PCForWithDrawParserBean>();

	// 当前省名称
	private String currProvinceName = "";
	// 当前市区县名称
	private String currentCity = "";
	
	/**
	 * These ids are passed to the listener only on the hasid path.
	 */
	private String provinceid="";
	private String cityid="";
	
	/**
	 * Cities of the current province from the user data, used to map a city wheel position to its
	 * id.
	 */
	private List<PCForUserParserBean.CityForUserParserBean> citylist;
	
	/**
	 * A province change resets the cities to the first entry; a city change records the chosen
	 * name. Either way, both names and the popup are reported.
	 */
	OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == provinceWheelView) {
			    System.out.println("112 : ");
				updateCities();
			} else if (wheel == cityWheelView) {
				// newValue indexes cities, which always matches the adapter most recently set on
				// the city wheel by updateCities.
				currentCity = cities[newValue];
			}
			listener.onCommit(currProvinceName, currentCity , distancePopupWindow);
		}
	};
	
	OnWheelChangedListener onWheelHasIDChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == provinceWheelView) {
				updateCities();
			} else if (wheel == cityWheelView) {
				// citylist is only set from the user data, so with withdraw data it stays null and
				// cityid is not changed here.
				if(citylist!=null){
			    	cityid=citylist.get(newValue).getCId();
			    }
				currentCity = cities[newValue];
			}
			listener.onCommit(currProvinceName, currentCity , provinceid, cityid , distancePopupWindow);
		}
	};
	

	/**
	 * 
	 * @param context
	 * @param listener
	 * @param onClickListener
	 */
	public WheelHelper(Context context, View parent, OnAdressCommitListener listener, View.OnClickListener onClickListener) {
		this.context = context;
		this.parent = parent;
		this.listener = listener;
		this.onClickListener = onClickListener;
		// Without the flag, the helper uses the listener that reports names only.
		initWheel(false);
	}
	
	/**
	 * 
	 * @param context
	 * @param listener
	 * @param onClickListener
	 * @param hasid 是否带ID的回调
	 */
	public WheelHelper(Context context ,View parent, OnAdressCommitListener listener, View.OnClickListener onClickListener , boolean hasid) {
		this.context = context;
		this.parent = parent;
		this.listener = listener;
		this.onClickListener = onClickListener;
		initWheel(hasid);
	}
	
	/**
	 * 初始化组件
	 */
	private void initWheel(boolean hasid) {
		// Inflated once per helper; each popup created later wraps this same view.
		distance_view = View.inflate(context, R.layout.type_pop_lay, null);
		provinceWheelView = (WheelView) distance_view.findViewById(R.id.type_wheel_province);
		cityWheelView = (WheelView) distance_view.findViewById(R.id.type_wheel_city);

		try {
			// 提现界面
			if (context instanceof WithDrawActivity) {
				withDrawList = Utility.getPCListForWithDraw(context);
				provinces = new String[withDrawList.size()];
				for (int i = 0; i < withDrawList.size(); i++) {
					provinces[i] = withDrawList.get(i).getProvince();
				}
			} else {
				userList = Utility.getPCListForUser(context);
				provinces = new String[userList.size()];
				for (int i = 0; i < userList.size(); i++) {
					provinces[i] = userList.get(i).getPName();
				}
			}
		} catch (Exception ex) {
			// Load errors are only printed, and construction goes on with whatever provinces
			// holds.
			ex.printStackTrace();
		}

		provinceAdapter = new TypeTextAdapter(context, provinces);

		// A single listener serves both wheels and tells them apart by comparing the wheel
		// reference.
		if (!hasid) {
			provinceWheelView.addChangingListener(onWheelChangedListener);
			cityWheelView.addChangingListener(onWheelChangedListener);
		}else{
			provinceWheelView.addChangingListener(onWheelHasIDChangedListener);
			cityWheelView.addChangingListener(onWheelHasIDChangedListener);
		}

		provinceWheelView.setVisibleItems(7);
		cityWheelView.setVisibleItems(7);
	}

	/**
	 * 显示popwindow
	 * 
	 * @param hasid
	 */
	public void showDistancePopupWindow(boolean hasid) {

		// Passing true makes the popup focusable, which lets the view's key listener below receive
		// the back key.
		distancePopupWindow = new PopupWindow(distance_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		distance_view.setFocusableInTouchMode(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable cd = new ColorDrawable(0x000000);
		distancePopupWindow.setBackgroundDrawable(cd);
		// 点popwindow外面时隐藏
		distancePopupWindow.setOutsideTouchable(true);
		distancePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 确认
		TextView sure = (TextView) distance_view.findViewById(R.id.common_select_adress_tv_sure);
		// 取消
		TextView cancel = (TextView) distance_view.findViewById(R.id.common_select_adress_tv_cancel);

		// Confirm is handled by the caller's listener; the helper does not dismiss the popup
		// itself on confirm.
		sure.setOnClickListener(onClickListener);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				distancePopupWindow.dismiss();
			}
		});

		// Back dismisses the popup. Returning false leaves the event unconsumed.
		distance_view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (distancePopupWindow != null) {
						distancePopupWindow.dismiss();
					}
					break;
				}
				return false;
			}
		});
		
		// The wheels are filled after the popup exists, so the initial commit carries the new
		// popup reference.
		initWheel0(hasid);
	}

	private void initWheel0(boolean hasid) {
		provinceWheelView.setViewAdapter(provinceAdapter);
		// Each time the popup is shown, the selection resets to index, which is always 0.
		provinceWheelView.setCurrentItem(index);
		updateCities();
		if (!hasid) {
			listener.onCommit(currProvinceName, currentCity,distancePopupWindow);
		} else {
			listener.onCommit(currProvinceName, currentCity, provinceid, cityid , distancePopupWindow);
		}
	}

	/**
	 * 更新城市数据
	 */
	private void updateCities() {
		// The position indexes withDrawList or userList directly, because provinces was built in
		// the same order.
		int currPosition = provinceWheelView.getCurrentItem();
		// 提现界面
		if (context instanceof WithDrawActivity) {
			PCForWithDrawParserBean bean = withDrawList.get(currPosition);
			currProvinceName = bean.getProvince();
			
			provinceid=bean.getProvinceid();
			
			cities = new String[bean.getCities().size()];
			for (int i = 0; i < bean.getCities().size(); i++) {
				cities[i] = bean.getCities().get(i).getCity();
			}
		} else {
			PCForUserParserBean bean = userList.get(currPosition);
			currProvinceName = bean.getPName();
			provinceid = bean.getPId();
			citylist = bean.getCities();
			cities = new String[bean.getCities().size()];
			for (int i = 0; i < bean.getCities().size(); i++) {
				cities[i] = bean.getCities().get(i).getCName();
			}
		}

		// An empty city list becomes a single blank entry, so the wheel has one item and cities[0]
		// exists; a province with 0 cities reports currentCity as "".
		if(cities==null || cities.length==0){
			cities = new String[]{""};
		}
		
		cityWheelView.setViewAdapter(new TypeTextAdapter(context, cities));
		// The city wheel returns to its first entry, and currentCity and cityid follow that entry.
		cityWheelView.setCurrentItem(0);
		currentCity = cities[0];
		// cityid changes only when citylist has entries; otherwise it keeps its previous value.
		if(citylist!=null && citylist.size()>0){
			cityid=citylist.get(0).getCId();
		}
	}

	/**
	 * 省市文字适配器
	 * 
	 */
	class TypeTextAdapter extends AbstractWheelTextAdapter {
		/**
		 * The item count and every item text come from this array.
		 */
		private String[] array;

		protected <T> TypeTextAdapter(Context context, String[] array) {
			super(context, R.layout.type_layout, R.id.type_name);
			this.array = array;
		}

		@Override
		public int getItemsCount() {
			return array.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// index must lie in 0 to length-1 of the array.
			return array[index].toString();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}
	}
}
