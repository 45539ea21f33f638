/*
 * Stand-in for the curtain UI kit's JS-bridge reply handle (com.eking.curtain.jsbridge.JsCallback):
 * sends a handler's answer back to the page.
 */
package com.eking.curtain.jsbridge;

public interface JsCallback {

    void reply(String data);
}
