package com.lornera.jubao.net.http;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the app shares (image loader, OkHttpConnection, downloads).
 */
public class HttpClientHolder {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
