/*
 * A ViewPager whose swiping stays off until setPagingEnabled(true) is called. While off, it
 * neither intercepts nor handles touches, so child views still receive them and page changes made
 * in code still work.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可设置自由滑动属性的Viewpager
 *
 */
public class NoScrollViewpager extends ViewPager {  
	
    private boolean pagingEnabled = false;
    
    public NoScrollViewpager(Context context) {  
        super(context);  
    }  

    public NoScrollViewpager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  

    @Override  
    public boolean onInterceptTouchEvent(MotionEvent event) { 
    	
    	// The && short-circuits, so when paging is disabled the superclass never sees the event
    	// and never starts a drag.
    	return pagingEnabled && super.onInterceptTouchEvent(event);  
    } 

    @Override  
    public boolean onTouchEvent(MotionEvent event) { 
    	return pagingEnabled && super.onTouchEvent(event);  
    } 

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

}
