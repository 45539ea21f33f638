/*
 * Lazily builds one Retrofit instance for the main API. It combines the base host from the global
 * config, RxJava2 call adapters, the encrypting JBHConverterFactory, and the OkHttp client
 * HttpClient keeps for JBHHttpContract.
 */
package com.belvolia.jubao.base.network.contract;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.belvolia.fincloud.mobile.frame.core.domain.user.User;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.fincloud.mobile.lib.network.HttpClient;
import com.belvolia.jubao.base.context.BaseAppContext;

public class JBHApiClient {

    private Retrofit retrofit;

    /**
     * Runs on the first getInstance. BaseAppContext.initConfig must have been called by then;
     * otherwise getGlobalConfig() is null and the build throws NullPointerException.
     */
    private JBHApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseAppContext.getGlobalConfig().getJBHApiHost())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JBHConverterFactory.create(JBHHttpContract.getInstance().getGsonInstance()))
                .client(HttpClient.getClient(JBHHttpContract.class).getOkHttpClient())
                .build();
    }

    public static JBHApiClient getInstance() {
        return Holder.instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static String getToken() {
        User u = UserManager.getInstance().getUser();
        // Returns an empty string when no user is logged in, so a with-token request then sends an
        // empty x-jbh-token header.
        return u != null ? u.getTokenCode() : "";
    }

    private static class Holder {
        private static JBHApiClient instance = new JBHApiClient();
    }
}
