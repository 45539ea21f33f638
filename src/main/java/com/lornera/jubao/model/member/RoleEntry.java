/*
 * Pairs a role name with an active flag set by the constructor.
 */
package com.lornera.jubao.model.member;

public class RoleEntry {

	public String roleName;

	public boolean active = false;

	public RoleEntry(String name, boolean active) {
		this.roleName = name;
		this.active = active;
	}
}
