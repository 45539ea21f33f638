package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

import android.os.Bundle;

/**
 * Package-private; reached only through FragmentService and HolderViewService, which fix T.
 */
interface IVisitableService<T> extends IModularService{

	/**
	 * service entry.
	 * @return data return 
	 */
	T start(Bundle bundle,ServiceVisitor visitor);
}
