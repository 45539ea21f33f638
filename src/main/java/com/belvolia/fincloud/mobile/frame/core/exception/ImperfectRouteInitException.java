/*
 * Unchecked exception with an optional message. DefaultDispatcher throws it when asked to route a
 * Uri before any IUriNavigator has been set.
 */
package com.belvolia.fincloud.mobile.frame.core.exception;

/**
 * Description：当路由的初始化工作不完整的时候抛出这个异常
 * 1. 当在处理模块间跳转的时候，没有配置默认的Uri导航器
 */

public class ImperfectRouteInitException extends RuntimeException {
    public ImperfectRouteInitException(){
        super();
    }

    public ImperfectRouteInitException(String msg){
        super(msg);
    }
}
