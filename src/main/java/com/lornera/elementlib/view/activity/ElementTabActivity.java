/*
 * Hosts several child activities inside one window and swaps their views into contentLayout as the
 * user picks tabs. onCreate fixes the order: no title bar, then the static instance, then
 * initView, then initData. A tab switch goes through showTab, which updates currentTabId and calls
 * changeTabUI twice (old tab off, new tab on). It then starts the child through the
 * LocalActivityManager and passes the child's decor view to showView. The back key needs two
 * presses within two seconds before the host finishes.
 */
package com.lornera.elementlib.view.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;

/**
 * 切换tabactivity的父类
 *
 */
public abstract class ElementTabActivity extends ActivityGroup implements OnClickListener{
	// 定义TAG
	protected static final String TAG = ElementTabActivity.class.getSimpleName();
	
	// 定义当前页
	protected int currentTabId = -1;

	// 显示内容外层的view
	protected ViewGroup contentLayout;
	
	// 自身Activity对象
	private static ElementTabActivity instance;
	
	// 定义退出程序时间
	protected long exitTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested before initView, which is where subclasses set content,
		// because the window rejects feature requests made after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set before initView and initData, so code running in those calls can already reach this
		// activity through getInstance().
		instance = this;
		// initView runs before initData, so data setup can rely on the views already being
		// created.
		this.initView();
		this.initData();
	}
	
	/**
	 * 取得构造的Activity对象
	 * @return
	 */
	public static ElementTabActivity getInstance() {
		// Returns the most recently created host, or null if no onCreate has run yet.
		return instance;
	}
	
	/**
	 * 初始化页面控件
	 */
	protected abstract void initView();

	/**
	 * 初始化数据信息
	 */
	protected abstract void initData();
	
	/**
	 * 改变tab的ui效果
	 * @param tabId
	 * @param selected
	 */
	protected abstract void changeTabUI(int tabId, boolean selected);
	
	/**
	 * tab跳转
	 * @param tabId
	 */
	public abstract void showTab(int tabId);
	
	/**
	 * tab跳转
	 * @param tabId
	 * @param activityClass
	 */
	public void showTab(int tabId, Class activityClass){
		// Passes a null key, so the intent is started with no extra.
		this.showTab(tabId, activityClass, null, null);
	}

	/**
	 * tab跳转
	 */
	public void showTab(int tabId, Class activityClass, String key, String value){
		try{
			// Selecting the tab that is already current does nothing, so repeated taps do not
			// restart the child activity.
			if(tabId != currentTabId){
				// currentTabId starts at -1, so on the first switch there is no earlier tab to
				// deselect.
				if(currentTabId >= 0){
					this.changeTabUI(currentTabId, false);
				}
				// The tab state changes before the child starts. If startActivity throws, the
				// catch only logs, and the new tab stays marked as selected while the old content
				// stays visible.
				currentTabId = tabId;
				this.changeTabUI(currentTabId, true);
				Intent intent = new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The extra is added only when ElementUtil.isNotNull accepts the key. This
				// overload differs from the int one only in the type of value passed to putExtra.
				if(ElementUtil.isNotNull(key)){
					intent.putExtra(key, value);
				}
				// The child's id is a fixed package prefix plus the class's simple name. The same
				// class always gets the same id in the manager, and two classes with the same
				// simple name would share one.
				Window window = this.getLocalActivityManager().startActivity("com.lornera.elementlib.view.activity." + activityClass.getSimpleName(), intent);
				View view = window.getDecorView();
				this.showView(view);
			}
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * tab跳转
	 * @param tabId
	 * @param activityClass
	 */
	public void showTab(int tabId, Class activityClass, String key, int value){
		try{
			if(tabId != currentTabId){
				if(currentTabId >= 0){
					this.changeTabUI(currentTabId, false);
				}
				currentTabId = tabId;
				this.changeTabUI(currentTabId, true);
				Intent intent = new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(ElementUtil.isNotNull(key)){
					intent.putExtra(key, value);
				}
				Window window = this.getLocalActivityManager().startActivity("com.lornera.elementlib.view.activity." + activityClass.getSimpleName(), intent);
				View view = window.getDecorView();
				this.showView(view);
			}
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 显示内容布局
	 * @param v
	 */
	public void showView(View v){
		// Clearing first keeps only one child's view in the container; FILL_PARENT makes that view
		// take up the whole area.
		contentLayout.removeAllViews();  
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(  
				ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);  
		contentLayout.addView(v, params);
	}

	/**
	 * 退出
	 */
	public void back(){
		// Unlike the fragment base, there is no doExit switch here, so the host always needs a
		// second press within 2000 ms. The first press always toasts, because exitTime starts at
		// 0.
		if(System.currentTimeMillis() - exitTime > 2000){   
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
            exitTime = System.currentTimeMillis();   
        } else {
            finish();
            Log.i(TAG, TAG + "===> exit from main...");
        }     
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rlt = false;
		Log.i("onKeyDown","keyCode:" + keyCode);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			// Consuming the key stops the default back handling from finishing the host on the
			// first press.
			rlt = true;
		}else{
			rlt = super.onKeyDown(keyCode, event);
		}
		return rlt;
	}
}
