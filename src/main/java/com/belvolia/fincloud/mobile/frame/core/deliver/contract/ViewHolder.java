package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

import android.view.View;

/**
 * View Interface
 * 
 *
 */
public interface ViewHolder{
	
	/**
	 * Get the view to be attached.
	 * @return created view
	 */
	View getTargetView();

}
