package com.belvolia.jubao.base.modular.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvolia.jubao.base.context.BaseAppContext;
import com.belvolia.fincloud.mobile.frame.core.router.IUriNavigator;

/**
 * Router's uri navigator: opens the screen routed under the uri's path through ARouter, with the
 * route's extras, for a result when a request code is given from an activity.
 */
public class ARouterUriNavigator implements IUriNavigator {

    @Override
    public void navigation(Activity activity, Uri uri, Bundle extras, int requestCode) {
        Postcard postcard = ARouter.getInstance().build(uri).with(extras);
        if (activity != null) {
            postcard.navigation(activity, requestCode);
        } else {
            postcard.navigation(BaseAppContext.getContext());
        }
    }
}
