/*
 * Pages hot-event images in a ViewPager. Each page inflates item_hot_event, loads the item's
 * img_src with Picasso and forwards clicks to AppHomeActivity.handleAdItem. The context must be an
 * AppHomeActivity, or the cast in the click handler throws ClassCastException. Inflated pages are
 * cached per position and rebound on each instantiation.
 */
package com.lornera.jubao.ui.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.ui.root.home.AppHomeActivity;

import java.util.List;

public class HotEventsPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Entries are never cleared, not even in destroyItem, so a position reuses its first inflated
     * view for the adapter's lifetime.
     */
    private SparseArray<View> viewCache = new SparseArray(); //预加载布局缓存
    /**
     * Holds only the most recently bound page's image view.
     */
    private ImageView imageView;
    private List<AppResourceBean.AppResourceItem> items; //广告热点数据

    public HotEventsPagerAdapter(List<AppResourceBean.AppResourceItem> data, Context context) {
        this.items = data;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // items must be non-null.
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
        // so pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = viewCache.get(position);
        if (itemView == null) {
            // Inflated without a parent because it is attached to the container further down.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_event, null);
            viewCache.put(position,itemView);
        }
        final AppResourceBean.AppResourceItem item = items.get(position);
        imageView = (ImageView) itemView.findViewById(R.id.hot_event_img);
        Picasso.with(context).load(item.img_src).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppHomeActivity) context).handleAdItem(item);
            }
        });
        // A cached view must have been removed by destroyItem first; addView throws
        // IllegalStateException for a view that still has a parent.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
