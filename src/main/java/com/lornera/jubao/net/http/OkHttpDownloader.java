/*
 * Lets Picasso fetch images through an OkHttp client by mapping Picasso's network-policy flags
 * onto OkHttp cache control. load builds one blocking request, fails on any status from 300 up,
 * and hands back the body stream with its length and whether it came from cache.
 */
package com.lornera.jubao.net.http;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/** A {@link Downloader} that loads URIs with OkHttp, honoring the network policy. */
public class OkHttpDownloader implements Downloader
{
    OkHttpClient client=null;

    public OkHttpDownloader(OkHttpClient client) {
        super();
        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // Policy 0 sets no cache control and leaves the client's normal cache rules. Offline-only
        // forces the cache; otherwise the builder turns off reading and/or storing as the flags
        // ask.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        if (responseCode >= 300) {
            // The body is closed before throwing so the connection is released; e.g. a 404 with
            // message Not Found becomes "404 Not Found".
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
                    responseCode);
        }

        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // The stream stays open for Picasso to read, and contentLength is -1 when the server sent
        // no length.
        return new Response(responseBody.byteStream(),fromCache,responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        // The client is shared with the app's other requests, so it stays open.
    }
}
