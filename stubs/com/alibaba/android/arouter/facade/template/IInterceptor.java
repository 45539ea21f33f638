/*
 * Stand-in for ARouter's (com.alibaba:arouter-api) IInterceptor: the members the app implements.
 * Written from the app's callers for this build, where ARouter's dex-scanning route loader cannot run.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public interface IInterceptor {

    void process(Postcard postcard, InterceptorCallback callback);

    void init(Context context);
}
