/*
 * End of the URL handler chain; it claims no URL and returns false for every input.
 */
package com.lornera.jubao.webview;

import com.eking.curtain.jsbridge.BridgeWebView;

public class DefaultUrlHandler implements BridgeWebView.UrlHandler {

    public DefaultUrlHandler() {

    }

    @Override
    public boolean handleUrl(String url) {
        return false;
    }

}
