/*
 * Gives subclasses Retrofit service implementations created from the shared JBHApiClient Retrofit
 * instance.
 */
package com.belvolia.jubao.jinjiao.repository;

import com.belvolia.jubao.base.network.contract.JBHApiClient;

public abstract class BaseRepository {

    protected <T> T createService(Class<T> serviceClass) {
        return JBHApiClient.getInstance().getRetrofit().create(serviceClass);
    }
}
