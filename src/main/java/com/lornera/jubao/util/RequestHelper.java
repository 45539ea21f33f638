/*
 * Thin static entry points that pass an HttpRequest, file or URL to the connection from
 * HttpConnectionProvider.getConnection and return its result unchanged. The three execute-based
 * senders differ only in the integer method code they write into the request before executing: 2,
 * 3 or 5. The upload, multipart and download calls delegate without touching the request.
 */
package com.lornera.jubao.util;

import com.lornera.jubao.net.http.HttpConnectionProvider;
import com.lornera.jubao.net.http.OkHttpConnection.ErrorCallback;
import com.lornera.jubao.util.common.download.DownloadListener;

import java.io.File;

/**
 * 网络接口请求辅助类
 */
public class RequestHelper {

    public static HttpResponse2 sendFormPostRequest(HttpRequest httpRequest) {
        // The code is stored on the request object itself, so a reused HttpRequest keeps method 2
        // after this call.
        httpRequest.setMethod(2);
        return HttpConnectionProvider.getConnection().execute(httpRequest);
    }
    /**
     * 携带文件及错误回调发送请求
     */
    public static HttpResponse2 uploadFile(HttpRequest httpRequest, File targetFile, ErrorCallback errorCallback) {
        return HttpConnectionProvider.getConnection().uploadFile(httpRequest, targetFile, errorCallback);
    }

    /**
     * 携带两个附加字符串参数发送请求
     */
    public static HttpResponse2 sendFormRequest(HttpRequest httpRequest, String boundary, String prefix) {
        return HttpConnectionProvider.getConnection().postMultipart(httpRequest, boundary, prefix);
    }

    /**
     * 请求地址，获取下载数据到本地
     * @param urlString 下载的地址
     * @param targetFile 保存文件的目标路径
     * @param downloadListener 下载的监听
     */
    public static void downloadToFile(String urlString, File targetFile, DownloadListener downloadListener) {
        HttpConnectionProvider.getConnection().downloadFile(urlString, targetFile, downloadListener);
    }

    public static HttpResponse2 sendPostRequest(HttpRequest httpRequest) {
        httpRequest.setMethod(3);
        return HttpConnectionProvider.getConnection().execute(httpRequest);
    }

    public static HttpResponse2 sendSignedPostRequest(HttpRequest httpRequest) {
        httpRequest.setMethod(5);
        return HttpConnectionProvider.getConnection().execute(httpRequest);
    }
}
