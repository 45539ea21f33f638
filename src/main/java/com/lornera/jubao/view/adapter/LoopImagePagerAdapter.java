/*
 * Presents a list of image views as an effectively endless pager: getCount reports
 * Integer.MAX_VALUE and each position maps to an image by modulo. destroyItem removes nothing;
 * instantiateItem instead detaches an image from any current parent before adding it to the
 * container.
 */
package com.lornera.jubao.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

public class LoopImagePagerAdapter extends PagerAdapter {
	private List<ImageView> images;
	
	public LoopImagePagerAdapter(List<ImageView> images) {
		this.images=images;
	}
	
	/**
	 * Maps any position into 0..size-1, e.g. with 3 images position 7 gives 1 and -2 gives -2 + 3
	 * = 1; a null or empty list gives -1.
	 */
	public int getRealPosition(int position) {
		if(this.images==null || this.images.isEmpty())return -1;
		int size=this.images.size();
		int index=position%size;
		while(index<0) {
			index += size;
		}
		return index;
	}
	private int count = Integer.MAX_VALUE;
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		position = getRealPosition(position);
		View view=null;
		// With no images, null is returned and nothing is added.
		if(position<0) {
			return view;
		}
        view = this.images.get(position);
		
		// Positions wrap and destroyItem leaves views attached, so an image may still have a
		// parent; it is detached first because a view with a parent cannot be added again.
		ViewParent pparent=view.getParent();
        if (pparent != null) {
            ViewGroup parent = (ViewGroup)pparent;
            parent.removeView(view);
        }
        container.addView(view);
		return view;
		
	}
}
