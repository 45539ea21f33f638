/*
 * Feeds one level of a province, city, district and town picker into a list. The level, 1 to 4,
 * selects which of the four lists supplies row names, and the other lists are ignored. getCount
 * reports that list's size, or 0 when the list is null or the level is outside 1 to 4. getItem
 * returns null and getItemId returns 0, so callers must map a clicked position back to their own
 * list.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.CredtitAreaBean;
import com.lornera.jubao.beans.credit.CredtitCityeBean;
import com.lornera.jubao.beans.credit.CredtitProvinceBean;
import com.lornera.jubao.request.OptionItem;

import java.util.ArrayList;
import java.util.List;

public class CreditRegionAdapter extends BaseAdapter {

	private final List<CredtitProvinceBean.RECORDSBean> provinces;
	private final List<CredtitCityeBean.RECORDSBean> cities;
	private final List<CredtitAreaBean.RECORDSBean> areas;
	private final ArrayList<OptionItem> towns;
	/**
	 * Set once at construction, so showing another level means building a new adapter.
	 */
	private final int level;
	private final Context context;
	private final int layoutId;

	public CreditRegionAdapter(Context context, int layoutId,
			List<CredtitProvinceBean.RECORDSBean> provinces, List<CredtitCityeBean.RECORDSBean> cities,
			List<CredtitAreaBean.RECORDSBean> areas, ArrayList<OptionItem> towns, int level) {
		super();
		this.context = context;
		this.layoutId = layoutId;
		this.provinces = provinces;
		this.cities = cities;
		this.areas = areas;
		this.towns = towns;
		this.level = level;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (level==1){
			//显示的是省级列表
			if (provinces!=null)
				count = provinces.size();
		} else if (level==2){
			//显示的是市级列表
			if (cities!=null)
				count = cities.size();
		} else if (level == 3){
			//显示的是区级列表
			if (areas!=null)
				count = areas.size();
		} else if (level == 4){
			//显示的是乡级列表
			if (towns!=null)
				count = towns.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_item);
			holder.divider = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any level other than 1, 2 or 3 reads towns, so level 4 uses OptionItem.name while the
		// bean lists use getNAME(). The list for the current level must be non-null whenever
		// getCount reported rows.
		if (level==1){
			holder.nameText.setText(provinces.get(position).getNAME());
		} else if (level==2){
			holder.nameText.setText(cities.get(position).getNAME());
		} else if (level == 3){
			holder.nameText.setText(areas.get(position).getNAME());
		} else {
			holder.nameText.setText(towns.get(position).name);
		}

		return convertView;
	}

	private static class ViewHolder{
		TextView nameText;//名称
		View divider;//分隔线
	}

}
