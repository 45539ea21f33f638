/*
 * Maps one city entry with its parentId; getPickerViewText and toString both return the name, so
 * any display calling either shows the city name.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppResCityBean {
	@JsonProperty("parentId")
	public String parentId;
	
	@JsonProperty("CId")
	public String id;
	
	@JsonProperty("CName")
	public String name;
	
	@JsonProperty("CCode")
	public String code;
	
	public String getPickerViewText() {
        return name;
    }
	
	@Override
	public String toString() {
		return name;
	}
}
