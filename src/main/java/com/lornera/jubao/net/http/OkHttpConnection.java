/*
 * Runs blocking HTTP calls with OkHttp behind the HttpConnection2 interface and turns each outcome
 * into an HttpResponse2. execute picks a GET, form POST, JSON POST or signed JSON POST by the
 * request's numeric method, while uploadFile, postMultipart and downloadFile handle files. Every
 * call uses the static client, which the lazily created singleton replaces with a copy that has
 * 30-second connect, read and write timeouts. Requests only run through instance methods, so they
 * always see that copy. An IOException becomes code 1000 with a user-facing message, and HTTP
 * error statuses pass through with their body.
 */
package com.lornera.jubao.net.http;

import android.text.TextUtils;
import android.util.Log;

import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.HttpConnection2;
import com.lornera.jubao.util.HttpRequest;
import com.lornera.jubao.util.HttpResponse2;
import com.lornera.jubao.util.common.download.DownloadListener;
import com.lornera.jubao.util.common.download.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpConnection implements HttpConnection2 {

    /**
     * Called by uploadFile only when the call fails with an IOException, after the failure
     * response has been filled.
     */
    public static interface ErrorCallback {
        void onError();
    }

    private static OkHttpConnection instance = null;
    /**
     * Computed once at class load and sent as User-Agent by every call except doMultipart, which
     * asks CommonUtil on each call.
     */
    private static final String userAgent = CommonUtil.getUserAgent();
    /**
     * Starts as the holder's client; the constructor swaps in a copy with timeouts, and every
     * request and DownloadTask uses this field.
     */
    private static OkHttpClient client = HttpClientHolder.getClient();

    private OkHttpConnection() {
        client = client.newBuilder().
                connectTimeout(30000, TimeUnit.MILLISECONDS).
                readTimeout(30000, TimeUnit.MILLISECONDS).
                writeTimeout(30000, TimeUnit.MILLISECONDS).
                build();
    }

    public static OkHttpConnection getInstance() {
        // The class-level lock stops two threads from both building an instance and each replacing
        // the client.
        synchronized (OkHttpConnection.class) {
            if (instance == null) {
                instance = new OkHttpConnection();
            }
        }
        return instance;
    }


    private static HttpResponse2 doGet(HttpRequest request) {
        HttpResponse2 response = new HttpResponse2();
        // Runs before getUrl is read, so the request goes to the URL as it stands after this call.
        request.prepareGetUrl();

        Request getReq = new Request.Builder()
                .url(request.getUrl())
                .header("User-Agent", userAgent)
                .build();

        try {
            // execute blocks the calling thread until the response arrives or a timeout ends the
            // call with an exception.
            Response res = client.newCall(getReq).execute();
            response.setCode(res.code());
            response.setMessage(res.message());
            // string reads the whole body into memory and closes it; non-2xx statuses keep their
            // body too.
            response.setBody(res.body().string());
        } catch (IOException e) {
            Log.e("OkHttp3Connect", "网络错误:" + e.toString());
            // 1000 marks a transport failure with no HTTP status, and the body is left unset.
            response.setCode(1000);
            response.setMessage("网络错误，请稍后重试");
        }

        return response;
    }


    /***
     * 提交文件采用的Multi multipart
     */
    private static HttpResponse2 doMultipart(HttpRequest req, String name, String mimeType) {
        HttpResponse2 response = new HttpResponse2();

        // The single part is named file, with a filename built from both arguments, e.g. name
        // avatar and mimeType png give avatar.png.
        Headers headers = Headers.of("Content-Disposition",
                String.format("form-data; name=\"%s\";filename=\"%s\"", "file", String.format("%s.%s", name, mimeType)));

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addPart(headers, RequestBody.create(MediaType.parse("application/octet-stream"), req.getBody()))
                .build();

        Request request = new Request.Builder()
                .url(req.getUrl())
                .header("User-Agent", CommonUtil.getUserAgent())
                .post(multipartBody)
                .build();

        try {
            Response res = client.newCall(request).execute();
            response.setCode(res.code());
            response.setMessage(res.message());
            response.setBody(res.body().string());
        } catch (IOException e) {
            Log.e("OkHttp3Connect", "网络错误:" + e.toString());
            response.setCode(1000);
            response.setMessage("网络错误，请稍后重试");
        }

        return response;
    }

    final public static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    final public static MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private static HttpResponse2 doPostForm(HttpRequest req) {
        HttpResponse2 response = new HttpResponse2();
        FormBody.Builder formBuilder = new FormBody.Builder();

        for (String key : req.getParams().keySet()) {
            // Entries whose value is null are skipped, so those keys are left out of the form.
            if(req.getParams().get(key)!=null){
                formBuilder.add(key, req.getParams().get(key));
            }
        }

        RequestBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url(req.getUrl())
                .header("User-Agent", userAgent)
                .post(formBody)
                .build();

        try {
            Response res = client.newCall(request).execute();
            response.setCode(res.code());
            response.setMessage(res.message());
            response.setBody(res.body().string());
        } catch (IOException e) {
            Log.e("OkHttp3Connect", "网络错误:" + e.toString());
            response.setCode(1000);
            response.setMessage("网络错误，请稍后重试");
        }

        return response;
    }
    private static HttpResponse2 doPostJson(HttpRequest req) {
        HttpResponse2 response = new HttpResponse2();
        // The JSON string is sent as the body, typed application/json with charset utf-8.
        RequestBody requestBody = RequestBody.create(jsonMediaType, req.getJson());
        Request request = new Request.Builder()
                .url(req.getUrl())
                .header("User-Agent", userAgent)
                .post(requestBody)
                .build();

        try {
            Response res = client.newCall(request).execute();
            response.setCode(res.code());
            response.setMessage(res.message());
            response.setBody(res.body().string());
        } catch (IOException e) {
            Log.e("OkHttp3Connect", "网络错误:" + e.toString());
            response.setCode(1000);
            response.setMessage("网络错误，请稍后重试");
        }

        return response;
    }



    private static HttpResponse2 doPostWithHeaders(HttpRequest req) {
        HttpResponse2 response = new HttpResponse2();

        // The body is built before the sign check, so getJson is read even when the call returns
        // early.
        RequestBody requestBody = RequestBody.create(jsonMediaType, req.getJson());

        // Without sign info no signature headers can be set, so the call fails locally with code
        // 1000 and makes no network call.
        if (req.getSignInfo() == null) {
            response.setCode(1000);
            response.setMessage("数据参数错误！");
            return response;
        }

        // channel, random and sign go out as the three x-jbh headers that both signed calls send.
        Request.Builder builder = new Request.Builder()
                .url(req.getUrl())
                .header("User-Agent", userAgent)
                .header("x-jbh-channel", req.getSignInfo().channel)
                .header("x-jbh-nonce", req.getSignInfo().random)
                .header("x-jbh-sign", req.getSignInfo().sign);

        // The token header is sent only for a non-empty token; null and empty both leave it out.
        if (!TextUtils.isEmpty(req.getSignInfo().token)) {
            builder.header("x-jbh-token", req.getSignInfo().token);
        }
        Request request = builder.post(requestBody).build();

        try {
            Response res = client.newCall(request).execute();
            response.setCode(res.code());
            response.setMessage(res.message());
            response.setBody(res.body().string());
        } catch (IOException e) {
            Log.e("OkHttp3Connect", "网络错误:" + e.toString());
            response.setCode(1000);
            response.setMessage("网络错误，请稍后重试");
        }

        return response;
    }


    @Override
    public HttpResponse2 execute(HttpRequest req) {
        // The URL and the JSON's length are logged at debug level for every method, including GET.
        Log.d("[HttpRequest] ", "json-"+req.getUrl() + " length: " + (req.getJson() == null ? 0 : req.getJson().length()));
        HttpResponse2 response = null;
        // Method codes: 1 GET, 2 form POST, 3 JSON POST, 5 signed JSON POST. Any other code, 4
        // included, returns an empty HttpResponse2 without touching the network.
        switch (req.getMethod()){
            case 1:
                response = doGet(req);
                break;
            case 2:
                response = doPostForm(req);
                break;
            case 3:
                response = doPostJson(req);
                break;
            case 5:
                response = doPostWithHeaders(req);
                break;
            default:
                response = new HttpResponse2();
                break;

        }



        return response;
    }

    @Override
    public HttpResponse2 uploadFile(HttpRequest req, File file, ErrorCallback callback) {
        HttpResponse2 response = new HttpResponse2();
        // The file is always labelled image/png and named head_image, whatever its actual type.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);


        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addFormDataPart("file", "head_image", fileBody)
                .addFormDataPart("data", req.getSignInfo().data)
                .build();

        Request.Builder builder = new Request.Builder()
                .url(req.getUrl())
                .header("User-Agent", userAgent)
                .header("x-jbh-channel", req.getSignInfo().channel)
                .header("x-jbh-nonce", req.getSignInfo().random)
                .header("x-jbh-sign", req.getSignInfo().sign);

        if (!TextUtils.isEmpty(req.getSignInfo().token)) {
            builder.header("x-jbh-token", req.getSignInfo().token);
        }
        Request request = builder.post(multipartBody).build();



        try {
            Response res = client.newCall(request).execute();
            response.setCode(res.code());
            response.setMessage(res.message());
            response.setBody(res.body().string());
        } catch (IOException e) {
            Log.e("OkHttp3Connect", "网络错误:" + e.toString());
            response.setCode(1000);
            response.setMessage("网络错误，请稍后重试");

            // The callback fires only on IOException; an HTTP error status returns normally
            // without it.
            if(callback!=null) callback.onError();
        }
        return response;
    }

    @Override
    public HttpResponse2 postMultipart(HttpRequest req, String name, String mimeType) {
        // Unlike execute, this posts the body as a single file part with no signature headers.
        return doMultipart(req, name, mimeType);
    }

    @Override
    public void downloadFile(String fileUrl, File targetFile, DownloadListener listener){
        // An empty URL or a null target returns at once, so the listener hears nothing.
        if(CommonUtil.isEmpty(fileUrl) || targetFile==null){
            return;
        }
        // The task reuses the client configured with timeouts.
        DownloadTask task = new DownloadTask(fileUrl, targetFile, listener, client);
        task.execute();
    }

}
