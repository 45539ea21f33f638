/*
 * Stand-in for the Mato SDK's HTTP instrumentation (com.mato.sdk.instrumentation.HttpInstrumentation):
 * opens the connection directly, with no measuring.
 */
package com.mato.sdk.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
