/*
 * Returns the shared OkHttp-backed HttpConnection2 singleton to every caller.
 */
package com.lornera.jubao.net.http;

import com.lornera.jubao.util.HttpConnection2;

public class HttpConnectionProvider
{
    public static HttpConnection2 getConnection()
    {
        return OkHttpConnection.getInstance();
    }
}
