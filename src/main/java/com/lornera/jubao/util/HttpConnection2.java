/*
 * Defines the HTTP transport contract: executing an HttpRequest, uploading a file with an error
 * callback, posting one multipart field from a path, and downloading to a file through a listener.
 */
package com.lornera.jubao.util;

import com.lornera.jubao.net.http.OkHttpConnection.ErrorCallback;
import com.lornera.jubao.util.common.download.DownloadListener;

import java.io.File;

public interface HttpConnection2 {

	/**
	 * http请求
     */
    public HttpResponse2 execute(HttpRequest request);

	/**
	 * 上传
     */
	public HttpResponse2 uploadFile(HttpRequest request, File mediafile, ErrorCallback callback);

	/**
	 * 提交form表单
     */
	public HttpResponse2 postMultipart(HttpRequest request, String key, String path);

	/**
	 * 文件下载
     */
	public void downloadFile(final String url, final File file, final DownloadListener listener);

}
