package com.belvolia.fincloud.mobile.frame.core.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * DefaultDispatcher calls navigation for every RoadMap that carries a Uri. activity is null when
 * the route context is not an Activity, and requestCode is passed through unchanged.
 */
public interface IUriNavigator {
    /**
     * 为了方便格式化RouteUri，这里可以自定义RouteUri
     * 1.应用的schema
     * 2.射调模块的名称
     * 3.被调用模块的类型
     * 4.被调用对象的名称
     * 5.对应的参数
     * 例如：
     * <pre>
     *      <b>app.component://componentName/service/bizName?paramName=paramValue&paramName=paramValue</b>
     * </pre>
     * H5跳转路由规则
     * <pre>
     *      <b>https://route.app.component.com/serviceName/bizName?paramName=paramValue&paramName=paramValue</b>
     * </pre>
     * @param activity 当前Activity,可为null
     * @param uri 表达式的标准Uri，根据实际情况选择(H5跳转or本地跳转)
     * @param extras RoadMap中的上下文与请求码
     * @param requestCode 上下文请求码
     */
    void navigation(Activity activity, Uri uri, Bundle extras, int requestCode);
}
