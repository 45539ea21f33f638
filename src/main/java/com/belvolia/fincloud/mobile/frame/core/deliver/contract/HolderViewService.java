/*
 * Base for services that hand out a view holder: start forwards the bundle and visitor to
 * getViewHolder, and the registry metadata comes from the subclass's service name and module.
 */
package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

import android.os.Bundle;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceMetadata;

/**
 * Get a customized holder and view.
 * 
 *
 */
public abstract class HolderViewService implements IVisitableService<ViewHolder> {

	protected abstract ViewHolder getViewHolder(Bundle params,ServiceVisitor visitor);

	protected abstract String getServiceModule();

	protected abstract String getServiceName();
	
	@Override
	public ViewHolder start(Bundle bundle,ServiceVisitor visitor) {
		
		return getViewHolder(bundle,visitor);
	}
	
	@Override
	public ServiceMetadata getServiceMetadata() {
		return new ServiceMetadata(getServiceName(),getServiceModule());
	}

}
