/*
 * Runtime class annotation naming the module and service a class provides, with an optional
 * description and parameter contracts.
 */
package com.belvolia.fincloud.mobile.frame.annotation.modular;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public  @interface ModularService {
	String moduleName();
	String serviceName();
	String description() default "";
	DeliverType[] params() default {};
}
