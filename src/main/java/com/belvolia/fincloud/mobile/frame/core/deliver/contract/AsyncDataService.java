/*
 * Base for services that load data off the main thread. Each start call wraps the visitor in a new
 * AsyncServiceTask, whose background step calls getData. The task reports onStart first, then
 * onComplete when the result code is 200 and onError otherwise.
 */
package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

import android.os.Bundle;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceMetadata;

/**
 * Get data from some entry. 
 *
 */
public abstract class AsyncDataService<T> implements IModularService{
	
	protected abstract String getModuleName();

	protected abstract String getServiceName();
	
	protected abstract ServiceResult<T> getData(Bundle params);
	
	@Override
	public ServiceMetadata getServiceMetadata() {
		return new ServiceMetadata(getServiceName()
				,getModuleName());
	}
	
	public void start(Bundle bundle,ServiceVisitor<T> visitor){
		DataServiceTask task = new DataServiceTask(visitor);
		task.execute(bundle);
	}
	
	class DataServiceTask extends AsyncServiceTask<T>{

		public DataServiceTask(ServiceVisitor visitor) {
			super(visitor);
		}

		@Override
		protected ServiceResult<T> doInBackground(Bundle... paramss) {
			Bundle params = null;
			// With no bundle passed, getData receives null.
			if(paramss!=null&&paramss.length!=0){
				params = paramss[0];
			}			
			return getData(params);
		}
		
	}

}
