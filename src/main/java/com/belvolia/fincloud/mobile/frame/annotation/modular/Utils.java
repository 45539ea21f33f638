/*
 * Reads the module and service names from a class's @ModularService annotation; the class must
 * carry it, or the call fails with a NullPointerException.
 */
package com.belvolia.fincloud.mobile.frame.annotation.modular;

@SuppressWarnings("unused")
public class Utils {
	public static String getAnnotationModule( Class<?> clazz){
		
		ModularService ms= clazz.getAnnotation(ModularService.class) ;
		return ms.moduleName();
	} 
	
	public static String getAnnotationName( Class<?> clazz){
		
		ModularService ms= clazz.getAnnotation(ModularService.class) ;
		return ms.serviceName();
	}
}
