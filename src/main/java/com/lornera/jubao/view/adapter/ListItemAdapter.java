/*
 * Shows OptionItem names as rows in a footer-capable list. It inflates the layout the caller
 * passes in and caches the row's name, value and arrow views in a ViewHolder tag. Each bind
 * reapplies the text styles, writes the name and sets the right-hand arrow's visibility from the
 * showArrow flag fixed at construction.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.request.OptionItem;

import java.util.List;

/**
 * 列表项适配器
 */
public class ListItemAdapter extends FooterAdapter<OptionItem> {

    // 数据项列表
    private List<OptionItem> items;
    // 上下文
    private Context context;
    // <p> 灰色背景资源文件 (R.color)
    private int midGrayBgRes = R.color.primary_bg_gray_mid;
    // 浅色背景资源文件
    private int lightGrayBgRes = R.color.primary_bg_gray_light;
    // 名称字体样式
    private int nameTextStyle = R.style.primaryTextViewStyle;
    // 值字体样式
    private int valueTextStyle = R.style.primaryTextViewStyle;
    // 列表项布局
    private int layoutResId;
    // 右侧显示小箭头
    private boolean showArrow;

    /**
     * The layout passed as resId must contain the name, value and arrow view ids looked up in
     * getView.
     */
    public ListItemAdapter(Context context, int resId, List<OptionItem> items, boolean showArrow) {
        super(context, resId, items);
        this.context = context;
        this.layoutResId = resId;
        this.items = items;
        this.showArrow = showArrow;
    }

    private class ViewHolder {
        TextView nameView;
        TextView valueView;
        ImageView arrowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // <p>获取数据项
        OptionItem optionItem = items.get(position);

        // <p>加载组件
        ViewHolder holder;
        View view = convertView;
        // Views are looked up only for a new row; recycled rows reuse the holder from their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutResId, null);

            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_app_list_name);
            holder.valueView = (TextView) view.findViewById(R.id.tv_app_list_value);
            holder.arrowView = (ImageView) view.findViewById(R.id.iv_app_listMenuItem_right);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // <p>设置样式
        holder.nameView.setTextAppearance(context, nameTextStyle);
        // The styles are applied again on each bind, overriding whatever the layout or an earlier
        // bind set.
        holder.valueView.setTextAppearance(context, valueTextStyle);

        // <p>设置文本
        holder.nameView.setText(optionItem.name==null ?"":optionItem.name);

        // Hiding the arrow first and then showing it only when showArrow is set keeps every row,
        // recycled or not, in step with the flag.
        holder.arrowView.setVisibility(View.GONE);
        if (showArrow) {
            holder.arrowView.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
