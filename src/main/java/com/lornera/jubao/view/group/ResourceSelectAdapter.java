/*
 * Shows selectable resource images in a list and highlights each item whose selected flag is set.
 * The constructor converts the requested image size from dp into pixels. getView inflates or
 * reuses a row and hands it to updateItem, which loads the image and sets the row background.
 */
package com.lornera.jubao.view.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

/**
 * 团长资源中心list适配器
 *
 */
public class ResourceSelectAdapter extends FooterAdapter<AppResourceBean.AppResourceItem> {

	private int layoutResId;
	private Context context;
	private List<AppResourceBean.AppResourceItem> items;
	private int imageSize;

	public ResourceSelectAdapter(Context context, int layoutResId, List<AppResourceBean.AppResourceItem> items, int imageSize) {
		super(context, layoutResId, items);

		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
		// updateItem checks this converted value, so a non-positive result leaves images at their
		// natural size.
		this.imageSize = CommonUtil.dpToPx(imageSize);
	}

	private void updateItem(View view, AppResourceBean.AppResourceItem item) {
		ImageView imageView = (ImageView) view.findViewById(R.id.img_img_group_manager_iconselect);
		if (imageSize > 0) {
			// These are LinearLayout params, so the image's parent in the row layout must be a
			// LinearLayout. resize makes Picasso decode the image to the same square size in
			// pixels.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

			Picasso.with(context)
					.load(item.img_src)
					.resize(imageSize, imageSize)
					.into(imageView);
		} else {
			Picasso.with(context)
					.load(item.img_src)
					.into(imageView);
		}

		// Both branches set a background, so a recycled row never keeps the highlight of a
		// deselected item.
		if (item.selected) {
			view.setBackgroundResource(R.drawable.shape_bg_solid_roudrect_red);
		} else {
			view.setBackgroundResource(R.color.transparent);
		}
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		AppResourceBean.AppResourceItem item = items.get(index);
		if (null == view) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(layoutResId, null);
		}

		updateItem(view, item);
		
		return view;
	}
}
