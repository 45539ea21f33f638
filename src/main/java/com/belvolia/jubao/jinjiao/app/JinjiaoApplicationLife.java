package com.belvolia.jubao.jinjiao.app;

import android.content.Context;

import com.belvolia.fincloud.mobile.frame.core.context.IApplicationLife;
import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter;
import com.belvolia.jubao.jinjiao.ProductService;

/**
 * Start of the JinJiao module: registers its data services. Reads no global config here, since the
 * app sets it after the modules have started.
 */
public class JinjiaoApplicationLife implements IApplicationLife {

    @Override
    public void onCreate(Context context) {
        ServiceCenter.getInstance().registerService(new ProductService());
    }

    @Override
    public void onTerminate(Context context) {

    }
}
