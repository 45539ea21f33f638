/*
 * Contract every registrable service meets: it supplies metadata identifying it.
 */
package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceMetadata;

public interface IModularService {
	ServiceMetadata getServiceMetadata();
}
