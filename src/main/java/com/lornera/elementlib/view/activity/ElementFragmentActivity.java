/*
 * Base for list screens that load data page by page and show a "load more" footer, plus shared
 * dialog, toast and back-key handling. A paged load goes refresh() or getMore() first, then
 * setPageData() when the reply arrives, then returnNormal(). All four read and write the same
 * counters: requestPage, currentPage and pageCount. The list, adapter, footer views and pageList
 * are left null here, and subclasses must assign them before any of these calls.
 * showProgressDialog(String) is abstract, so a subclass decides how progressDialog is built.
 */
package com.lornera.elementlib.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.model.ServerDataManager;

import java.util.List;

/**
 * Fragment使用的Activity基类
 */
public abstract class ElementFragmentActivity extends FragmentActivity{
	
	// 定义TAG
	protected final String TAG = ElementFragmentActivity.class.getSimpleName();
	
	// 当前列表对象
	protected ListView listView;
	
	// 当前列表使用的adapter
	protected BaseAdapter adapter;
	
	// 当前列表全部内容的存放list
	protected List pageList;
	
	// 加载更多的文字
	protected TextView footerTV;
	
	// 加载更多按钮
	protected View footerBtn;	
	
	// 加载更多的进度框
	protected ProgressBar footerPB;	
	
	// 加载更多按钮整体布局view
	protected View footerView;
	
	// 请求页码
	protected int requestPage = 1;
	
	// 当前页码
	protected int currentPage = 1;
	
	// 总页数
	protected int pageCount = 0;

	// 当前界面数据请求工具
	public ServerDataManager serverDataManager;
	
	/** 进度框内容 */
	public Dialog progressDialog;
	
	/** 窗体 */
	public PopupWindow popupWindow;
	
	// 定义退出程序时间
	protected long exitTime = 0;
	
	// 是否点击了退出键
	protected boolean doExit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Android only accepts a window feature request before any content is added, so subclasses
	    // must call super.onCreate before setContentView, or the request throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
     * 显示进度等待框
     * show progressDialog  
     */
    public abstract void showProgressDialog(String dialogContent);
	
	/**
     * 显示进度等待框
     * show progressDialog  
     */
    public void showProgressDialog(){
    	// Passes null as the dialog text, so every subclass's showProgressDialog(String) must
    	// accept a null argument.
    	showProgressDialog(null);
    }
    
    
	
	/**
     * 关闭等待进度框  
     */
    public void dismissProgressDialog(){
    	if(progressDialog != null){
    		progressDialog.dismiss();
    		// Clearing the field makes a second call do nothing, and lets the next
    		// showProgressDialog create a fresh dialog.
    		progressDialog = null;
    	}
    }
    
	/** 
     * 显示一条短消息 
     * 
     * @param msg Message to show
     */
    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    /** 
     * 显示一条长消息 
     * 
     * @param msg Message to show
     */
    public void showToastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    /** 
     * 显示一条短消息 
     * 
     * @param msgId Message Id to be shown
     */
    public void showToastShort(int msgId) {
        // The int overloads take a string resource id, which Toast resolves itself; passing a
        // plain number that is not a resource makes the lookup fail.
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }
    /** 
     * 显示一条长消息 
     * 
     * @param msgId Message Id to be shown
     */
    public void showToastLong(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_LONG).show();
    }
    
    /**
	 * 刷新
	 */
	protected void refresh(){
		try{
			// Only prepares counters and footer for a reload. The request for requestPage is made
			// elsewhere, and setPageData later accepts only a reply for page 1.
			requestPage = 1;
			if(footerBtn != null){
				// Removing the listener stops a second tap from starting another load while one is
				// still pending; returnNormal puts it back.
				footerBtn.setOnClickListener(null);
			}
			// footerPB and footerTV are not null-checked, so if they are unset the exception is
			// caught below and only logged.
			footerPB.setVisibility(View.VISIBLE);
			footerTV.setText("正在加载");
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 取更多
	 */
	protected void getMore(){
		try{
			// Asks for the page after the last one accepted. For example, with currentPage 2 the
			// next accepted reply must be page 3.
			requestPage = currentPage + 1;
			if(footerBtn != null){
				footerBtn.setOnClickListener(null);
			}
			footerPB.setVisibility(View.VISIBLE);
			footerTV.setText("正在加载");
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 页面恢复正常
	 */
	protected void returnNormal(){
		try{
			// The footer stays only while more pages exist. With pageCount 5 and currentPage 3 it
			// shows and is clickable; with currentPage 5 it hides.
			if((pageCount > 0) && (currentPage < pageCount)){
				footerView.setVisibility(View.VISIBLE);
				if(footerBtn != null){
					footerBtn.setVisibility(View.VISIBLE);
					footerBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							getMore();
						}
					});
				}
				footerPB.setVisibility(View.GONE);
				footerTV.setText("点击加载更多");
			}else{
				// Clamps currentPage to the total. If pageCount is 0, currentPage becomes 0, so a
				// later getMore would request page 1.
				currentPage = pageCount;
				footerView.setVisibility(View.GONE);
				if(footerBtn != null){
					footerBtn.setVisibility(View.GONE);
				}
			}
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 设置列表数据
	 * @param page
	 * @param pageCount
	 * @param newList
	 */
	@SuppressWarnings("unchecked")
	protected void setPageData(int page, int pageCount, List newList){
		// pageCount is stored even when the page below is rejected, so a late reply can still
		// change the total used by returnNormal.
		this.pageCount = pageCount;
		// Drops out-of-date replies. If requestPage is 3 and a reply for page 2 arrives, the list
		// is left as it is. There is no try block here, so a null pageList, adapter or listView
		// throws to the caller.
		if(requestPage == page){
			currentPage = requestPage;
			if(currentPage == 1){
				// Page 1 replaces the whole list. Later pages only append, so an empty or null
				// newList on page 1 leaves the list empty.
				pageList.clear();
			}
			if(newList != null && newList.size() > 0){
				pageList.addAll(newList);
			}
			if(currentPage == 1){
				// A first page invalidates the adapter and scrolls back to row 0. Appended pages
				// use notifyDataSetChanged, which keeps the scroll position.
				adapter.notifyDataSetInvalidated();
				if(pageList.size() > 0){
					listView.setSelection(0);
				}
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 退出/返回
	 */
	protected void back(){
		if(doExit){
			// With doExit set, two presses within 2000 ms are needed to finish. exitTime starts at
			// 0, so the first press always shows the toast. A second press 1500 ms later finishes;
			// one 2500 ms later shows the toast again and restarts the timer.
			if(System.currentTimeMillis() - exitTime > 2000){   
	            showToastShort("再按一次退出程序");                                
	            exitTime = System.currentTimeMillis();   
	        } else {
	            finish();
	            Log.i(TAG, TAG + "===> exit from main...");
	        }     
		}else{
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rlt = false;
		Log.i("onKeyDown","keyCode:" + keyCode);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			// Returning true marks the back key as handled, so the default back behaviour does not
			// also run after back().
			rlt = true;
		}else{
			rlt = super.onKeyDown(keyCode, event);
		}
		return rlt;
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it is not left attached to a window
		// that is going away.
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		super.onDestroy();
	}
}
