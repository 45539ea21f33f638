/*
 * JBHConverterFactory reads this per-method contract switch from Retrofit method annotations. An
 * unannotated method gets these same defaults.
 */
package com.belvolia.jubao.base.network.contract;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpContractMark {
    /**
     * encryptIn and withToken reach JBHHttpContract as form fields, while encryptOut steers only
     * response decryption.
     */
    boolean encryptIn() default true;

    boolean encryptOut() default true;

    boolean withToken() default false;
}
