/*
 * Lists the provinces held in a LoanChooseCityBean.DataBean. Each row shows the entry's
 * district_name in a recycled item_province row whose TextView is cached in a ViewHolder tag.
 */
package com.lornera.jubao.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.loan.LoanChooseCityBean;
import com.lornera.jubao.view.activity.loan.LoanChooseFundProvinceActivity;

/**
 * 省份列表适配器
 */
public class ProvinceListAdapter extends BaseAdapter {

    private LoanChooseCityBean.DataBean dataBean;
    private LoanChooseFundProvinceActivity activity;

    public ProvinceListAdapter(LoanChooseFundProvinceActivity activity, LoanChooseCityBean.DataBean dataBean) {
        this.dataBean = dataBean;
        this.activity = activity;
    }

    @Override
    public int getCount() {

        // A null bean counts as empty, so no row is requested and getView does not call getList on
        // a null bean.
        return dataBean == null ? 0 : dataBean.getList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; a screen that reacts to a tapped province must read the entry from the
        // bean by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Only a freshly inflated row looks up its TextView; recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_province, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_app_list_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position indexes the bean's list directly, matching the count returned by getCount.
        LoanChooseCityBean.DataBean.ListBean listBean = dataBean.getList().get(position);
        holder.nameView.setText(listBean.getDistrict_name());
        return convertView;
    }

    static class ViewHolder {
        private TextView nameView;
    }
}
