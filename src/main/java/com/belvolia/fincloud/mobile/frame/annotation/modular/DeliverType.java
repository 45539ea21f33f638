package com.belvolia.fincloud.mobile.frame.annotation.modular;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***
 *data delivery cell contract. 
 *
 *nullable means the parameter can be null or not.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DeliverType {		
	/**
	 * None of these members has a default, so every use of the annotation must set all four.
	 */
	String value();	
	boolean nullable();
    DeliverDataType paramType();
	String desc();
}
