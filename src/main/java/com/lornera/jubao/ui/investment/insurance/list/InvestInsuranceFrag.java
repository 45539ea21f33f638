/*
 * Shows an insurance page in a BridgeWebView and loads it only once the fragment both has its view
 * and is visible to the user. onCreateView builds the WebView and sets viewCreated; onCreateView
 * and setUserVisibleHint both call checkLazyLoad, and each call made while both conditions hold
 * asks the presenter to load. bindListeners wraps the webView field with WebViewHelper, so it
 * needs onCreateView to have created it. lazyLoad needs the presenter that initComponents creates.
 * showUrl, the InsuranceListView callback, loads the URL it is given into the WebView.
 */
package com.lornera.jubao.ui.investment.insurance.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.webview.WebViewHelper;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import org.aspectj.lang.JoinPoint;

@SuppressLint("ValidFragment")
public class InvestInsuranceFrag extends AppBaseFrag implements InsuranceListView {

    private BridgeWebView webView;
    private InsuranceListPresenter presenter;
    /**
     * Defaults to true. onCreate replaces it from the arguments, also falling back to true when
     * the key is absent.
     */
    private boolean linkInNewWindow = true;

    /**
     * Cleared in onDestroy, so a later visibility change cannot start a load after the WebView is
     * released.
     */
    protected boolean viewCreated = false;//当前view是否已经创建

    /**
     * The flag goes into the arguments Bundle and is read back in onCreate, so a fragment
     * re-created by the system keeps it.
     */
    public static InvestInsuranceFrag newInstance(boolean linkInNewWindow) {
        InvestInsuranceFrag frag = new InvestInsuranceFrag();
        Bundle args = new Bundle();
        args.putBoolean("linkInNewWindow", linkInNewWindow);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Not a one-time guard: each later call to setUserVisibleHint(true) with the view present
     * reloads.
     */
    private void checkLazyLoad() {
        if (viewCreated && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    protected void lazyLoad() {
        // The host must be an EkBaseActivity. Nothing loads while the user is logged out.
        if (((EkBaseActivity) getActivity()).isUserLoggedIn())
            presenter.loadInsurance();
    }

    @Override
    public void initComponents() {
        presenter = new InsuranceListPresenter(this);
    }

    @Override
    public void bindListeners() {
        initWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            linkInNewWindow = getArguments().getBoolean("linkInNewWindow", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.frag_app_webview, container, false);
        //创建WebView
        webView = new BridgeWebView(getActivity()) {
            private float lastY = 0;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean result = super.onTouchEvent(event);

                float curY = event.getY();
                // At the top of the page (scrollY 0) with the finger below the last recorded Y,
                // the WebView's own result is returned, the parent is left free to intercept and
                // lastY is not updated. For example, lastY 200 and curY 260 at scrollY 0 take this
                // branch.
                if (getScrollY() == 0 && curY > lastY) {
                    //顶部下拉时保持默认结果
                } else {
                    lastY = curY;

                    // In any other case, a move claims the gesture from the parent and reports it
                    // as consumed, while up or cancel hands interception back to the parent.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            requestDisallowInterceptTouchEvent(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            requestDisallowInterceptTouchEvent(true);
                            result = true;
                            break;
                        default:
                            break;
                    }
                }

                return result;
            }
        };
        //铺满父布局
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);

        layout.addView(webView);

        viewCreated = true;
        // Covers the case where the fragment was made visible before its view existed.
        checkLazyLoad();

        return layout;
    }

    @Override
    public void onDestroy() {
        //释放WebView
        if (webView != null) {
            // Releases the WebView and nulls the field, so calls after this point that use
            // webView, such as showUrl, would find it null.
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView = null;
        }

        viewCreated = false;

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        checkLazyLoad();
    }

    private void initWebView() {
        // webView is replaced by whatever the helper chain's initWebView returns.
        webView = new WebViewHelper(webView, (EkBaseActivity) getActivity())
                .setProgressListener(new WebViewHelper.ProgressListener2() {
                    @Override
                    public void onProgress(WebView view, int progress) {
                        // Any progress below 100 shows the loading indicator; at 100 every loading
                        // indicator is dismissed. For example, 60 shows it and 100 hides it.
                        if (progress < 100) {
                            showLoading();
                        } else {
                            dismissAllLoading();
                        }
                    }
                })
                .setDefaultUrlHandler(new BridgeWebView.UrlHandler() {
                    @Override
                    public boolean handleUrl(String url) {
                        boolean result = false;

                        // Only loads with a hit-test result of a known type count as taps. With no
                        // result or UNKNOWN_TYPE, or when linkInNewWindow is false, the handler
                        // returns false.
                        if (webView.getHitTestResult() == null
                                || webView.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                            //没有点击结果时不拦截
                        } else if (linkInNewWindow) {
                            ((EkBaseActivity) getActivity()).openUrlClearCookie("保险", url, false);
                            // The URL has been passed to openUrlClearCookie with the title "保险",
                            // so true is returned to report it as handled here.
                            result = true;
                        }

                        return result;
                    }
                })
        .initWebView();
    }

    @Override
    public void showUrl(UrlBean url) {
        // Needs the view to still exist, since webView is null after onDestroy.
        webView.loadUrl(url.url);
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(InvestInsuranceFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Runs onCreateView in full, so each call creates a new WebView and may start a load
        // through checkLazyLoad.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
