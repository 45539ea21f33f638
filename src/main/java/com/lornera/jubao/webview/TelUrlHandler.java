/*
 * Claims URLs that begin with tel and starts an activity for them, with the URL as the intent
 * data. Other URLs go to the parent handler.
 */
package com.lornera.jubao.webview;

import android.content.Intent;
import android.net.Uri;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.lornera.jubao.appbase.EkBaseActivity;

public class TelUrlHandler extends AbstractBridgeHandler {

    public TelUrlHandler(BridgeWebView.UrlHandler handler, EkBaseActivity appContext, BridgeWebView webView) {
        super(handler, appContext, webView);
    }

    private boolean isTelLink(String url) {
        boolean ret = false;
        // The match is a plain prefix check without the colon, so any URL whose text starts with
        // the three letters tel is claimed.
        String[] conditions = { "tel" };
        for (String cond : conditions) {
            if (url.startsWith(cond)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean handleUrl(String url) {
        boolean ret = false;
        if (isTelLink(url)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            appContext.startActivity(intent);
            ret = true;
        } else {
            ret = super.handleUrl(url);
        }
        return ret;
    }
}
