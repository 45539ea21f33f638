/*
 * Turns role code 1, 2 or 3 into its Chinese title; null or other codes give an empty string.
 */
package com.lornera.jubao.model.member;

public class MemberRoleText {

	public static String roleText(Integer role) {
		String s = "";
		if (role == null) {}
		else if (role == 1) {
			s = "团长";
		} else if (role == 2) {
			s = "正式团员";
		} else if (role == 3) {
			s = "预备团员";
		} else {}
		return s;
	}
}
