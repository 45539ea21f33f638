/*
 * Base for services that return data synchronously: start calls getData on the caller's thread,
 * and the metadata is built from the subclass's name and module.
 */
package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

import android.os.Bundle;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceMetadata;

/**
 * Get data from some entry. 
 *
 */
public abstract class DataService<T> implements IModularService{
	
	protected abstract String getServiceModule();

	protected abstract String getServiceName();
	
	protected abstract T getData(Bundle params);
	
	@Override
	public ServiceMetadata getServiceMetadata() {
		return new ServiceMetadata(getServiceName()
				,getServiceModule());
	}
	
	public T start(Bundle bundle){
		return  getData(bundle);
	}

}
