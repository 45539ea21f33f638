/*
 * A ScrollView that reports every scroll change to one listener and, separately, reports once to a
 * second listener when scrolling has settled after the finger lifts. Settling is detected by
 * polling scrollY with delayed Handler messages. Both listeners share the ScrollListener
 * interface, and the stop callback receives the same position as both the new and old coordinates.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	private ScrollListener stopScrollListener;
	private ScrollListener scrollViewListener = null;
	/**
	 * Scroll position recorded at the previous poll. It starts at 0 and is not reset between
	 * gestures.
	 */
	private int lastScrollY = 0;
	// 手指抬起后每隔200ms检查一次滚动位置，位置不再变化时视为滚动停止
	private Handler scrollHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			
			ObservableScrollView scrollView = ObservableScrollView.this;
			
			if(msg.what == -9983761)
				if(lastScrollY == scrollView.getScrollY()){
					// Removes any queued polls, such as extra chains started by earlier ACTION_UP
					// events, so the stop callback fires once.
					scrollHandler.removeMessages(-9983761);
					if(stopScrollListener!=null){
						int x = scrollView.getScrollX();
						int y = scrollView.getScrollY();
						stopScrollListener.onScrollChanged(scrollView, x, y, x, y);
					}
				} else{
					scrollHandler.sendEmptyMessageDelayed(-9983761, 200);
					// The position is recorded after the next poll is posted. The next check
					// compares against this value 200 ms later.
					lastScrollY = scrollView.getScrollY();
				}
		}
	};
	
	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// Each finger lift starts a poll chain. The event still goes to the superclass, so
				// normal scrolling and flinging work.
				scrollHandler.sendEmptyMessageDelayed(-9983761, 200);
				break;
		}
		
		return super.onTouchEvent(ev);
	}
	
	public void setOnStopScrollListener(ScrollListener scrollListener) {
		this.stopScrollListener = scrollListener;
	}
	
	public void setScrollViewListener(ScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public interface ScrollListener {
		public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy);
	}
}
