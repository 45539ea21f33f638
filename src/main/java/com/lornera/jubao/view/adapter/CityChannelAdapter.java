/*
 * Feeds one city's channel names into a list view. The row count comes from the city's
 * channel_list, and each row shows one channel's channel_attr text in a recycled
 * item_province_city row that keeps its TextView in a ViewHolder tag.
 */
package com.lornera.jubao.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.loan.LoanChooseCityBean;
import com.lornera.jubao.view.activity.loan.LoanChooseFundCityActivity;

/**
 * 城市渠道列表适配器
 */
public class CityChannelAdapter extends BaseAdapter {

    private LoanChooseCityBean.DataBean.ListBean channelBean;
    private LoanChooseFundCityActivity activity;

    public CityChannelAdapter(LoanChooseFundCityActivity activity, LoanChooseCityBean.DataBean.ListBean channelBean) {
        this.channelBean = channelBean;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null city counts as an empty list, so no row is requested and getView does not read a
        // null channelBean.
        return channelBean == null ? 0 : channelBean.getChannel_list().size();
    }

    @Override
    public Object getItem(int position1) {
        return null;
    }

    @Override
    public long getItemId(int position1) {
        return 0;
    }

    @Override
    public View getView(int position1, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row looks up its TextView; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_province_city, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_app_list_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position indexes channel_list directly, matching the count returned by getCount.
        LoanChooseCityBean.DataBean.ListBean.ChannelListBean channelListBean = channelBean.getChannel_list().get(position1);
        holder.nameView.setText(channelListBean.getChannel_attr());

        return convertView;
    }

    static class ViewHolder {
        private TextView nameView;
    }
}
