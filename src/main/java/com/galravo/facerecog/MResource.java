/*
 * Looks up resource values by name through reflection on the R class of the running app's package.
 * getIdByName matches an R nested class by its name and reads a static int field from it;
 * getStyleableArray reads an int array from the styleable class. Lookups that fail print the
 * exception and yield 0 or null instead of throwing.
 */
package com.galravo.facerecog;

import android.content.Context;

import java.lang.reflect.Field;

public class MResource 
{
	public static int getIdByName(Context context, String className, String name) {

		String packageName = context.getPackageName();
		Class r = null;
		int id = 0;

		try {

			r = Class.forName(packageName + ".R");

			Class[] classes = r.getClasses();
			Class desireClass = null;

			for (int i = 0; i < classes.length; ++i) {

				// Nested class names look like "pkg.R$layout", so the part after '$' is compared,
				// for example "layout".
				if (classes[i].getName().split("\\$")[1].equals(className)) {

					desireClass = classes[i];

					break;
				}
			}

			if (desireClass != null)
				id = desireClass.getField(name).getInt(desireClass);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// 0 when the R class, nested class or field is not found; callers pass it straight to
		// setContentView or findViewById.
		return id;
	}

	/** 
	* 
	* 方法功能说明：根据反射获取R内部类中的资源值
	* @param resourceName  属性名称资源名称
	* @param className   R的内部类名称，例如"styleable"
	* @return Object 对应的资源值，找不到时返回null
	*/ 
	private static Object getResourceId(Context context,String resourceName,String className) {  
	    
		Object fieldValue = null;
		String packageName = context.getPackageName() + ".R";
		try {  
		 
		    Class r = Class.forName(packageName);  
            Class[] classes =   r.getClasses();  
            for(int i=0;i<classes.length;i++)  
            {  
                // getSimpleName gives the same "styleable" or "layout" part that getIdByName gets
                // by splitting.
                if(classes[i].getSimpleName().equals(className))  
                {  
                    Field[] fields =  classes[i].getFields();  
                    for (Field field : fields) {  
                        String fieldName = field.getName();
                        if (fieldName.equals(resourceName)) {   
                          
                        	System.out.println(fieldName);
                            // null is accepted as the receiver because R fields are static.
                            fieldValue = field.get(null);  
                            return fieldValue;  
                        }  
                    }  
                }  
            }  
		   
		} catch (Exception e) {  
		  e.printStackTrace();  
		}  
	      
	    return fieldValue;  
	  }
	
	public static int[] getStyleableArray(Context context,String resourceName)  
	{
		// A missing entry stays null after the cast; a field that is not an int array would throw
		// ClassCastException.
		return (int[]) MResource.getResourceId(context, resourceName, "styleable");  
	}  
}
