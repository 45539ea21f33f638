/*
 * Holds one record of a name, a contact, a phone, an email and a creation time, all as strings set
 * and read without checks.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 预约记录
 */
public class YuyueParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * contact and phone are separate fields, and nothing here requires either one to be set.
	 */
	private String contact;
	private String phone;
	private String email;
	private String created_at;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
