/*
 * Runtime class annotation that gives a service the route path used to reach it and the module it
 * belongs to, plus optional parameter contracts reusing DeliverType and a description.
 */
package com.belvolia.fincloud.mobile.frame.annotation.router;

import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ModularPath {
    /**
     * 服务路由，利用服务路由访问服务
     */
    String path();

    /**
     * 服务绑定的模块
     */
    String module();

    /**
     * 路由传递参数
     */
    DeliverType[] params() default {};

    /**
     * 服务描述
     */
    String desc() default "";
}
