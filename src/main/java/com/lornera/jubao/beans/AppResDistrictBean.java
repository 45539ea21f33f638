/*
 * Maps one district entry, showing the name through getPickerViewText and toString.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Lacks ignoreUnknown, so extra JSON keys fall to the mapper's own failure setting.
 */
public class AppResDistrictBean {
	@JsonProperty("parentId")
	public String parentId;
	
	@JsonProperty("DId")
	public String id;
	
	@JsonProperty("DName")
	public String name;
	
	@JsonProperty("DCode")
	public String code;
	
	public String getPickerViewText() {
        return name;
    }

	@Override
	public String toString() {
		return name;
	}
}
