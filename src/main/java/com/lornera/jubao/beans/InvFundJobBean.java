/*
 * Maps a code and name pair from JSON; getPickerViewText returns the name for picker display.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFundJobBean{

	/**
	 * 职业代码
	 */
	public String code;

	/**
	 * 职业名称
	 */
	public String name;

	public String getPickerViewText() {
		return name;
	}

}
