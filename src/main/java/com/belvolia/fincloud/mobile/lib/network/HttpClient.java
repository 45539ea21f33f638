/*
 * Keeps one OkHttp-backed client per HttpContract class and runs requests through it.
 * registerContract builds the client and wires in an interceptor that passes every request and
 * response through the contract's onRequest and onResponse. registerSerializer may then attach a
 * serializer, and it must come after registerContract. action packs the request with the
 * contract's packer, or with a default packer chosen by method. It then executes the request
 * synchronously and parses the response with the contract's parser or the default one.
 */
package com.belvolia.fincloud.mobile.lib.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    private OkHttpClient mOkHttpClient;
    private HttpContract mContract;
    private HttpSerializer mSerializer;
    private RequestFilterFactory mFilterFactory;
    /**
     * Registry keyed by the contract's concrete class; registration writes are synchronized on
     * this map.
     */
    private static final Map<Class<? extends HttpContract>, HttpClient> CLIENTS = new HashMap<>();

    private HttpClient(HttpContract contract) {
        super();
        mContract = contract;
        mOkHttpClient = buildOkHttpClient(contract);
        mFilterFactory = new RequestFilterFactory(mContract);
    }

    private OkHttpClient buildOkHttpClient(final HttpContract contract) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The contract may replace the request before it is sent and the response before
                // it reaches the caller; both hooks run on every call made through this client.
                request = contract.onRequest(request);
                Response response = chain.proceed(request);
                return contract.onResponse(response);
            }
        });
        return builder.build();
    }

    public static HttpClient getClient(Class<? extends HttpContract> contractClazz) {
        return CLIENTS.get(contractClazz);
    }

    public static void registerContract(HttpContract contract) {
        synchronized (CLIENTS) {
            // Only one contract is allowed per class, so registering a second instance of the same
            // class throws.
            if (CLIENTS.containsKey(contract.getClass())) {
                throw new RuntimeException("HttpContract already exist!");
            }
            CLIENTS.put(contract.getClass(), new HttpClient(contract));
        }
    }

    public static void registerSerializer(Class<? extends HttpContract> contractClazz, HttpSerializer serializer) {
        synchronized (CLIENTS) {
            if (!CLIENTS.containsKey(contractClazz)) {
                throw new RuntimeException("Should register HttpContract first!");
            }
            HttpClient client = CLIENTS.get(contractClazz);
            client.mSerializer = serializer;
        }
    }

    /**
     * 网络通信主方法, 打包请求参数; 发送网络请求; 解析响应数据
     *
     * @param unifiedUrl 网络请求地址
     * @param method     网络请求方式
     * @param reqPacket  请求的参数包
     * @param reqExtra   (可选) 请求的参数包, 以及解析响应的期望类型
     * @param <T>        结果对象类型
     * @return 请求结果
     * @throws IOException 网络请求异常
     */
    public <T> HttpResult<T> action(String unifiedUrl, HttpMethod method, Object reqPacket, RequestExtra reqExtra) throws IOException {
        // A contract that returns null falls back to the factory's cached packer for this method.
        RequestPacker packer = mContract.getRequestPacker();
        if (null == packer) {
            packer = mFilterFactory.getPacker(method);
        }

        Request request = packer.packRequest(unifiedUrl, reqPacket, reqExtra);
        // Blocks the calling thread until the response arrives; network failures propagate as
        // IOException.
        Response response = mOkHttpClient.newCall(request).execute();

        ResponseParser parser = mContract.getResponseParser();
        if (null == parser) {
            parser = mFilterFactory.getParser();
            // When the default parser handles a non-2xx response, the response is closed once
            // parsing finishes, whether parsing returns or throws.
            if (!response.isSuccessful()) {
                try {
                    return parser.parseResponse(response, reqExtra);
                } finally {
                    response.close();
                }
            }
        }
        return parser.parseResponse(response, reqExtra);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    HttpSerializer getSerializer() {
        return mSerializer;
    }
}
