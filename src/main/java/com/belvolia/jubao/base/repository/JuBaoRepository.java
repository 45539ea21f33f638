/*
 * Gives subclasses Retrofit-generated implementations of API interfaces, built from the shared
 * client's Retrofit instance.
 */
package com.belvolia.jubao.base.repository;

import com.belvolia.jubao.base.network.contract.JBHApiClient;

public class JuBaoRepository {

    protected <T> T serviceInstance(Class<T> service) {
        return JBHApiClient.getInstance().getRetrofit().create(service);
    }

}
