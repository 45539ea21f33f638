/*
 * Keeps one lifecycle listener per concrete class in a singleton that is created on first use, and
 * passes the application start and terminate events to every registered listener. Registering a
 * second instance of the same class replaces the first, and unregistering removes by class, so any
 * instance of that class removes the entry.
 */
package com.belvolia.fincloud.mobile.frame.core.context;

import android.content.Context;
import android.util.ArrayMap;

public class AppLifeCenter {
	private final ArrayMap<Class<? extends IApplicationLife>, IApplicationLife> mApplifeCache=
			new ArrayMap<>();
	private AppLifeCenter(){
		//do nothing
	}
	
	public static AppLifeCenter getInstance(){
		return AppLifeCenterHoder.instance;
	}

	public void onStart(Context context) {
		for(Class<? extends IApplicationLife> aLifeKey: mApplifeCache.keySet()){
			IApplicationLife applife =mApplifeCache.get(aLifeKey);
			if(applife!=null){
				// The start event reaches each listener through onCreate.
				applife.onCreate(context);
			}
		}
	}
	
	public void onTerminate(Context context) {
		for(Class<? extends IApplicationLife> aLifeKey: mApplifeCache.keySet()){
			IApplicationLife applife =mApplifeCache.get(aLifeKey);
			if(applife!=null){
				applife.onTerminate(context);
			}
		}
	}
	
	public void registAppLife(IApplicationLife app) {
		mApplifeCache.put(app.getClass(), app);
	}
	public void unegistAppLife(IApplicationLife app) {
		mApplifeCache.remove(app.getClass());
	}
	private static class AppLifeCenterHoder{
    	private final static AppLifeCenter instance = new AppLifeCenter();
    }
}
