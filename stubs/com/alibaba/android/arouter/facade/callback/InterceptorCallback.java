/*
 * Stand-in for ARouter's (com.alibaba:arouter-api) InterceptorCallback: the members the app calls.
 * Written from the app's callers for this build, where ARouter's dex-scanning route loader cannot run.
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface InterceptorCallback {

    void onContinue(Postcard postcard);

    void onInterrupt(Throwable exception);
}
