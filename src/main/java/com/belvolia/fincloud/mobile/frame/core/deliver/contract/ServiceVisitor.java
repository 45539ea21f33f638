/*
 * Callbacks a caller receives for a service call's start, result or failure.
 */
package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

/***
 * 业务调用
 */
public interface ServiceVisitor<T> {
	void onError(int code,String msg);
	
	void onComplete(T arg);
	
	void onStart();
}
