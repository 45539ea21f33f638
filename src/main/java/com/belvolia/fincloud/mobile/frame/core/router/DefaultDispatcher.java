/*
 * Fallback dispatcher that accepts any RoadMap and launches it. Maps without a Uri start their
 * Intent directly. Maps with a Uri go to the IUriNavigator set by init, and dispatch throws
 * ImperfectRouteInitException if init has not supplied one. A single shared instance holds the
 * navigator.
 */
package com.belvolia.fincloud.mobile.frame.core.router;

import android.app.Activity;
import android.net.Uri;

import com.belvolia.fincloud.mobile.frame.core.exception.ImperfectRouteInitException;

/**
 * Description：默认的调度器，负责调度所有未被Checker检查异常并且没有消费过为模块的路由请求信息
 */

class DefaultDispatcher implements ModularDispatcher {
    private IUriNavigator uriNavigator = null;

    private static class Holder{
        private static DefaultDispatcher dispatcher = new DefaultDispatcher();
    }

    static DefaultDispatcher instance(){
        return Holder.dispatcher;
    }

    private DefaultDispatcher(){
    }

    @Override
    public void dispatch(RoadMap map) {
        Activity activity = null;
        if(map.getContext() instanceof Activity){
            activity = (Activity) map.getContext();
        }

        Uri uri = map.getUri();
        if(uri == null){// target作为入口
            // Uses startActivityForResult only when the request code is positive and the context
            // is an Activity. A code of 0, which is the RoadMap default, or a non-Activity context
            // falls back to startActivity.
            if(map.getRequestCode() > 0 && activity != null){
                activity.startActivityForResult(map.getIntent(),map.getRequestCode());
            }else{
                map.getContext().startActivity(map.getIntent());
            }
        }else{//undertake by uri
            if(uriNavigator == null){
                throw new ImperfectRouteInitException("you should provide a default uri navigator first!");
            }else {
                // activity is null here when the context is not an Activity.
                uriNavigator.navigation(activity,uri,map.getExtras(),map.getRequestCode());
            }
        }
    }

    void init(IUriNavigator navigator){
        this.uriNavigator = navigator;
    }

    @Override
    public boolean isModuleTarget(RoadMap map) {
        return true;
    }
}
