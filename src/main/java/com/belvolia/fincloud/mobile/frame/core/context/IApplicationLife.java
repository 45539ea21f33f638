/*
 * Callbacks a component implements to hear application start and termination.
 */
package com.belvolia.fincloud.mobile.frame.core.context;

import android.content.Context;

public interface IApplicationLife {
	void onCreate(Context context);
	void onTerminate(Context context);
}
