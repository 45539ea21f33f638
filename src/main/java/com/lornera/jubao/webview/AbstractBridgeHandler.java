/*
 * Base for bridge URL handlers: handleUrl passes every URL to the wrapped delegate and returns its
 * answer, while subclasses reach the web view and activity through protected fields.
 */
package com.lornera.jubao.webview;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.lornera.jubao.appbase.EkBaseActivity;

public abstract class AbstractBridgeHandler implements BridgeWebView.UrlHandler {

	private BridgeWebView.UrlHandler delegate;
    protected BridgeWebView webView;
    protected EkBaseActivity appContext;

	public AbstractBridgeHandler(BridgeWebView.UrlHandler delegate, EkBaseActivity activity, BridgeWebView bridgeWebView) {
        this.delegate = delegate;
        this.appContext = activity;
        webView = bridgeWebView;
	}

	@Override
	public boolean handleUrl(String url) {
		return this.delegate.handleUrl(url);
	}

}
