/*
 * Binds AppResourceItem entries to a menu cell layout, one icon and one title per item. getView
 * reuses a recycled cell when it is given one and lets bindItem fill it. The icon size, fixed in
 * pixels at construction, and an optional text size set later decide how each cell is styled.
 */
package com.lornera.jubao.ui.account;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class AppMenuAdapter extends FooterAdapter<AppResourceBean.AppResourceItem> {
    private List<AppResourceBean.AppResourceItem> items;
    private int layoutId;
    private Context context;
    private int iconSize;
    private int textSize;


    /**
     * size is in dp and converted to pixels once; the items list is kept for position lookups in
     * getView.
     */
    public AppMenuAdapter(Context context, int resource, List<AppResourceBean.AppResourceItem> objects, int size) {
        super(context, resource, objects);
        this.context = context;
        this.layoutId = resource;
        this.items = objects;
        this.iconSize = CommonUtil.dpToPx(size);
    }

    /**
     * Zero, the default, keeps the layout's own text size; the value applies to cells bound after
     * this call.
     */
    public void setTextSize(int size) {
        this.textSize = size;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        AppResourceBean.AppResourceItem item = this.items.get(index);
        if (view == null) {
            // Inflating with a null root means the layout root's XML layout params are not
            // applied.
            view = LayoutInflater.from(context).inflate(this.layoutId, null);
        }

        bindItem(view, item);
        return view;
    }

    private void bindItem(View view, AppResourceBean.AppResourceItem item) {
        ImageView iconView = (ImageView) view.findViewById(R.id.img_app_menu_icon);
        TextView titleView = (TextView) view.findViewById(R.id.tv_app_menu_title);


        if (textSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // With a positive pixel size the icon is forced square: size 40 becomes 40 dp converted to
        // pixels on both sides, and network images are resized to match. Otherwise the layout's
        // size stands.
        if (iconSize > 0) {
           iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            // A null img_src falls back to the item's bundled default drawable, in both sizing
            // branches.
            if (item.img_src != null) {
                Picasso.with(context).load(item.img_src).resize(iconSize, iconSize).into(iconView);
            } else {
               iconView.setImageResource(item.defaultImageId);
            }
        } else {
            if (item.img_src != null) {
                Picasso.with(context).load(item.img_src).into(iconView);
            } else {
               iconView.setImageResource(item.defaultImageId);
            }
        }

        titleView.setText(item.title);

    }
}
