package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

import android.os.AsyncTask;
import android.os.Bundle;

/**
 * AsyncTask for service.
 * 
 *
 */
public abstract class AsyncServiceTask<T> extends AsyncTask<Bundle,Integer,ServiceResult<T>>{

	private ServiceVisitor<T> visitor;
	
	/**
	 * Create a instance with a callback of consumer.
	 * 
	 * @param visitor a consumer,receive result of calling to get data from the service. 
	 */
	public AsyncServiceTask(ServiceVisitor<T> visitor){
		this.visitor=visitor;
	}
	
	@Override
	protected void onCancelled(ServiceResult<T> result) {
		super.onCancelled(result);

		// A cancellation is reported to the visitor as error code 510.
		this.visitor.onError(510, "service cancelled!");
	}

	@Override
	protected void onPostExecute(ServiceResult<T> result) {
		super.onPostExecute(result);
		
		if(this.visitor!=null){
			// Only code 200 counts as success; any other code goes to onError with the result's
			// message.
			if(200!=result.getCode()){
				this.visitor.onError(result.getCode(),result.getMsg());
			}else{
				this.visitor.onComplete(result.getResult());
			}			
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Runs on the main thread before doInBackground starts.
		this.visitor.onStart();
	}

}
