/*
 * Describes one coupon for a selectable list and offers two static lookups that turn its integer
 * status into display text or into a two-value usage code.
 */
package com.lornera.jubao.model;

public class CouponInfo extends SelectableBean {

	/** 优惠券号 */
	public String code;
	
	/** 优惠券名称（如收益券、加息券等） */
	public String couponName;

	/** 优惠券类型（收益券、加息券等） */
	public Integer couponType;

	/** 优惠券状态（未使用、已使用、已过期等） */
	public Integer status;
	
	/** 面值（百分比、金额等） */
	public Double faceValue;
	
	/** 有效期从 */
	public String validFrom;
	
	/** 有效期至 */
	public String validTo;
	
	public Integer count;
	
	/** 描述 */
	public String description;
	
	@Deprecated 
	public boolean legacyFlag = false;
	
	/**
	 * Status 0 gives 未使用, 1, 3 and 4 give 已使用, and 5 gives 已失效; null, 2 and any other code give an
	 * empty string.
	 */
	public static String couponStatusText(Integer status) {
		String s = "";
		if (status == null) {}
		else if (status == 0) {
			s = "未使用";
		} else if (status == 1) {
			s = "已使用";
		} else if (status == 3) {
			s = "已使用";
		} else if (status == 4) {
			s = "已使用";
		} else if (status == 5) {
			s = "已失效";
		} else {}
		return s;
	}
	
	/**
	 * 状态码映射：0 为 1，1、3、4、5 为 2，其余为 null
	 */
	public static Integer mapStatusCode(Integer status) {
		// Stays null for a null status or any unlisted code such as 2.
		Integer r = null;
		
		if (status == null) {}
		else if (status == 0) {
			r = 1;
		} else if (status == 1) {
			r = 2;
		} else if (status == 3) {
			r = 2;
		} else if (status == 4) {
			r = 2;
		} else if (status == 5) {
			r = 2;
		} else {}
		
		return r;
	}
	

}
