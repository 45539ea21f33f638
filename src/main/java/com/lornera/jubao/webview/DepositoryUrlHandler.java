/*
 * Offers each URL to DepositoryRouter first. If the router navigates, this activity finishes and
 * the URL is claimed; otherwise the parent handler decides.
 */
package com.lornera.jubao.webview;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.view.activity.depository.DepositoryRouter;

public class DepositoryUrlHandler extends AbstractBridgeHandler {

    public DepositoryUrlHandler(BridgeWebView.UrlHandler handler, EkBaseActivity appContext, BridgeWebView webView) {
        super(handler, appContext, webView);
    }

    @Override
    public boolean handleUrl(String url) {
        boolean ret = false;
        if (DepositoryRouter.getInstance().navigate(appContext, url)) {
            // Closes the web page's activity once the router has taken over.
            appContext.finish();
            ret = true;
        } else {
            ret = super.handleUrl(url);
        }
        return ret;
    }
}
