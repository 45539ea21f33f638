/*
 * Shows a remote page in a WebView and records in the main shared preferences when the user passes
 * a valid step of it. initData configures the WebView, registers JavascriptInterface under the
 * name commitlistener, installs a client and loads the page. Each time a page finishes,
 * addButtonClickListner injects a script that hooks the page's next_button so that a valid answer
 * calls back into oncommit.
 */
package com.lornera.jubao.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class EIQActivity extends BaseActivity  {

	private WebView wv;
	/**
	 * 网页的交互
	 * */
	public class JavascriptInterface {
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		@android.webkit.JavascriptInterface
		public void oncommit() {

			Utility.saveIntToMainSP(EIQActivity.this, "SP_MAIN_DONE_EIQ", 1);
			
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_eiq);
		wv = (WebView) findViewById(R.id.eiq_wv);
	}
	
	@Override
	protected void initData() {
		try {
			setTitle(R.string.financing_intention);
			showBackBtn();
			WebSettings localWebSettings = this.wv.getSettings();
			localWebSettings.setJavaScriptEnabled(true);
			localWebSettings
					.setJavaScriptCanOpenWindowsAutomatically(true);
			localWebSettings.setDomStorageEnabled(true);
			localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			localWebSettings.setBuiltInZoomControls(true);
			this.wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// Registered before the page loads so the commitlistener name already exists in the
			// page's window when the injected script calls it.
			JavascriptInterface localJavascriptInterface = new JavascriptInterface(
					this);
			this.wv.addJavascriptInterface(localJavascriptInterface,
					"commitlistener");
			this.wv.setWebViewClient(new WebViewClient() {
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(!(view instanceof WebView)){
						view.loadUrl(url);
					}else{
						WebviewInstrumentation.loadUrl(view,url);
					}
			        return true;
			    }
			    @Override
			    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			        super.onPageStarted(view, url, favicon);
			    }
			    @Override
			    public void onPageFinished(WebView view, String url) {
			    	view.getSettings().setJavaScriptEnabled(true);
			        super.onPageFinished(view, url);
			        addButtonClickListner();
			    }
			});
			if(!(wv instanceof WebView)){
				wv.loadUrl("https://www.wenjuan.com/s/ruuey2");
			}else{
				WebviewInstrumentation.loadUrl(wv,"https://www.wenjuan.com/s/ruuey2");
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}
	
	/**
	 * Replaces next_button's onclick with a handler that calls oncommit only when the page's own
	 * is_valid_current_page_answer() returns true; if the page has no next_button, the script
	 * fails inside the page and Java is never called.
	 */
	private void addButtonClickListner(){
		if(!(wv instanceof WebView)){
			wv.loadUrl("javascript:(function(){var obj = document.getElementById(\"next_button\");"+ 
					" obj.onclick=function()  {" +
					" if(is_valid_current_page_answer()){" +
					" window.commitlistener.oncommit(); " +
					"} } })()");
		}else{
			WebviewInstrumentation.loadUrl(wv,
					"javascript:(function(){var obj = document.getElementById(\"next_button\");"+ 
					" obj.onclick=function()  {" +
					" if(is_valid_current_page_answer()){" +
					" window.commitlistener.oncommit(); " +
					"} } })()");
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	
}
