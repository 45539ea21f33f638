package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceMetadata;

/**
 * Your should extend this to create fragment for other App services or component,
 * and exposure the whole service by registering it with the
 * {@link com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter}.
 * 
 *
 */
public abstract class FragmentService implements IVisitableService<Fragment> {

	/**
	 * start passes the bundle and visitor through unchanged, so each call returns whatever this
	 * method builds.
	 */
	protected abstract Fragment getFragment(Bundle params,ServiceVisitor visitor);

	protected abstract String getServiceModule();

	protected abstract String getServiceName();
	
	@Override
	public Fragment start(Bundle bundle,ServiceVisitor visitor) {
		return getFragment(bundle,visitor);
	}
	
	@Override
	public ServiceMetadata getServiceMetadata() {
		// Module and service name form the registry id, which must not be taken by another service
		// class.
		return new ServiceMetadata(getServiceName(),getServiceModule());
	}

}
