/*
 * Pages through a fixed list of views; each page's key object is the view itself, matched by
 * identity in isViewFromObject.
 */
package com.lornera.jubao.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;// 界面列表  
	
	public ViewListPagerAdapter(ArrayList<View> views) {
		this.views = views;  
           
    }  
  
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        // Removes the view at this position, the same view instantiateItem returned as the key.
        container.removeView(views.get(position));  
    }  
  
    @Override  
    public int getCount() {  
        return views.size();  
    }  
  
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {  
        // Each view can be attached only once, so destroyItem must have removed it before this
        // position is instantiated again.
        container.addView(views.get(position), 0);  
        return views.get(position);  
    }  
  
    @Override  
    public boolean isViewFromObject(View arg0, Object arg1) {  
        return arg0 == arg1;  
    }  
}
