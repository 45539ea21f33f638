/*
 * Stand-in for the curtain UI kit's JS-bridge handler (com.eking.curtain.jsbridge.JsHandler):
 * handles one call from the page, with its data, and may answer through the callback.
 */
package com.eking.curtain.jsbridge;

public interface JsHandler {

    void handle(String data, JsCallback callback);
}
