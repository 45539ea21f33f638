/*
 * Shows one piece of extra content from the launching intent, either as a scaled image in a scroll
 * view or as a page in an in-app web view. The choice is made from the last path segment of
 * KEY_URL. initData relies on the views that initView binds, because it toggles their visibility.
 * Up to three optional link extras each reveal one bottom button, and onClick opens the matching
 * URL. When all three are absent, the button bar is removed and the content takes its space.
 */
package com.lornera.jubao.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

/**
 * <p>Title: 更多信息Activity</p>
 */
@Instrumented
public class MoreInfoActivity extends BaseActivity {

	/**
	 * initData makes either wv or sv visible, depending on whether KEY_URL looks like an image.
	 */
	private WebView wv;
	private ScrollView sv;
	private ImageView iv;

	private Button leftBtn, midBtn, rightBtn;

	/**
	 * Optional link extras. A null value means the matching button is never made visible.
	 */
	private String specificationUrl, riskUrl, processUrl;

    /** 异步图片加载 */
    private SyncImageLoader syncImageLoader;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_more_info);

		wv = (WebView) findViewById(R.id.more_info_wv);
		sv = (ScrollView) findViewById(R.id.more_info_sv);
		iv = (ImageView) findViewById(R.id.more_info_iv);

		leftBtn = (Button) findViewById(R.id.more_info_btn_left);
		midBtn = (Button) findViewById(R.id.more_info_btn_mid);
		rightBtn = (Button) findViewById(R.id.more_info_btn_right);

		// All three buttons share this activity's onClick, which tells them apart by view id.
		leftBtn.setOnClickListener(this);
		midBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
            syncImageLoader = new SyncImageLoader(this);

			setTitle(getIntent().getStringExtra("KEY_TITLE"));
			showBackBtn();

			specificationUrl = getIntent().getStringExtra("specification_url");
			riskUrl = getIntent().getStringExtra("risk_url");
			processUrl = getIntent().getStringExtra("process_url");
			// Each button is made visible only when its URL extra is present; otherwise it keeps
			// the visibility the layout gave it.
			if (Utility.isNotNull(specificationUrl)) {
				leftBtn.setVisibility(View.VISIBLE);
			}
			if (Utility.isNotNull(riskUrl)) {
				midBtn.setVisibility(View.VISIBLE);
			}
			if (Utility.isNotNull(processUrl)) {
				rightBtn.setVisibility(View.VISIBLE);
			}
			// With no links at all, the layout three levels above leftBtn is set to GONE and the
			// bottom margins of both content views are cleared, so the content fills the space the
			// bar used.
			if (Utility.isNull(specificationUrl) && Utility.isNull(riskUrl) && Utility.isNull(processUrl)) {
                    ((LinearLayout) leftBtn.getParent().getParent().getParent()).setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) wv.getLayoutParams();
                    lp.bottomMargin = 0;
                    wv.setLayoutParams(lp);
                    lp = (RelativeLayout.LayoutParams) sv.getLayoutParams();
                    lp.bottomMargin = 0;
                    sv.setLayoutParams(lp);
			}

			String url = getIntent().getStringExtra("KEY_URL");
			// Only the text after the last '/' is tested, and it is uppercased so case does not
			// matter. For example, .../banner.png gives BANNER.PNG, which contains PNG and takes
			// the image branch. The test is a substring match, so a marker anywhere in the
			// segment, including a query part, also counts. A null KEY_URL throws here and is
			// caught below, which skips the rest of the setup.
			String uc = url.substring(url.lastIndexOf("/") + 1).toUpperCase();
			if (uc.contains("PNG") || uc.contains("JPG") || uc.contains("JPEG") || uc.contains("GIF")) {
				showProgressDialog();
				sv.setVisibility(View.VISIBLE);
                // The progress dialog opened above is closed in both callbacks, so it does not
                // stay up after the load succeeds or fails.
                syncImageLoader.loadImage(url, "/jbw/img/", new OnFileLoadListener() {

                    @Override
                    public void onFileLoad(int flag, String tag, Object obj) {
                        dismissProgressDialog();

                        // The bitmap is scaled to the screen width with its aspect ratio kept. For
                        // example, a 600x400 image on a 1080-pixel-wide screen gives a height of
                        // 1080 * 400 / 600 = 720. Multiplying before dividing keeps integer
                        // precision.
                        int imageWidth = Utility.getScreenWidth(MoreInfoActivity.this);
                        int imageHeight = imageWidth * ((Bitmap) obj).getHeight() / ((Bitmap) obj).getWidth();
                        iv.setImageBitmap(Utility.changeBitmapSize((Bitmap) obj, imageWidth, imageHeight));
                    }

                    @Override
                    public void onError(int flag, String tag) {
                        dismissProgressDialog();
                    }
                });
			} else {
				wv.setVisibility(View.VISIBLE);
				WebSettings webSettings = wv.getSettings();
				// JavaScript, window opening, DOM storage and wide-viewport overview mode are
				// enabled, so pages lay out at full width and can be zoomed.
				webSettings.setJavaScriptEnabled(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setDomStorageEnabled(true);
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
				webSettings.setBuiltInZoomControls(true);
				webSettings.setSupportZoom(true);
				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true);
				wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				wv.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Links clicked inside the page load in this same web view instead of
						// leaving the app; returning true tells WebView the navigation has been
						// handled.
						WebviewInstrumentation.loadUrl(view, url);
						return true;
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// Closes the dialog shown before the first load. This also runs after each
						// later in-page navigation finishes.
						dismissProgressDialog();
					}
				});

				showProgressDialog();
				WebviewInstrumentation.loadUrl(wv, url);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.more_info_btn_left:
					// Opens the matching extra URL through Utility.openWebPage; any exception is
					// logged instead of crashing the screen.
					Utility.openWebPage(this, specificationUrl);
					break;
				case R.id.more_info_btn_mid:
					Utility.openWebPage(this, riskUrl);
					break;
				case R.id.more_info_btn_right:
					Utility.openWebPage(this, processUrl);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
