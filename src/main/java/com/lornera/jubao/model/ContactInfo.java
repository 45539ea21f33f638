/*
 * Serializable record of a contact's name, phone and address strings.
 */
package com.lornera.jubao.model;

import java.io.Serializable;

public class ContactInfo implements Serializable {

	/** 联系人姓名 */
	public String name;

	/** 联系人电话 */
	public String phone;


	/** 联系人地址 */
	public String address;
	
}
