/*
 * A mutable wrapper whose public field lets one String be replaced in place.
 */
package com.lornera.jubao.credit.util;

public class StringHolder {

	public String value;
	
	public StringHolder(String value){
		this.value = value;
	}
}
