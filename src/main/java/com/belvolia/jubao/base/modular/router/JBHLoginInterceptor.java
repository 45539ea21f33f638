/*
 * ARouter interceptor that blocks navigation to JBHLogin-annotated destinations while no user is
 * online and opens the login page instead. Unannotated destinations, and any destination when a
 * user is online, pass through unchanged.
 */
package com.belvolia.jubao.base.modular.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.fincloud.mobile.frame.core.router.Router;

@Interceptor(priority = 1000, name = "登录拦截")
public class JBHLoginInterceptor implements IInterceptor {
    /**
     * Stored by init and used as the origin when routing to the login page.
     */
    private Context context;
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        // Looks at the destination class itself, so the page class must carry JBHLogin.
        JBHLogin annotation = postcard.getDestination().getAnnotation(JBHLogin.class);

        if (annotation != null) {
            if (UserManager.getInstance().isUserOnline()) {
                callback.onContinue(postcard);
            } else {
                // Login opens first, and then the original navigation is interrupted with a
                // RuntimeException that has no message.
                Router.getInstance().route(context, RouterPath.PATH_LOGIN);
                callback.onInterrupt(new RuntimeException());
            }
        } else {
            callback.onContinue(postcard);
        }

    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
