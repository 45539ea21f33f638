/*
 * Maps one province with its code and nested Cities list, so one JSON parse yields the province
 * together with its city beans; the name doubles as picker and string text.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppResProvinceBean {
	@JsonProperty("PId")
	public String id;
	
	@JsonProperty("PName")
	public String name;
	
	@JsonProperty("PCode")
	public String code;
	
	@JsonProperty("Cities")
	public ArrayList<AppResCityBean> cities;
	
	public String getPickerViewText() {
        return name;
    }
	
	@Override
	public String toString() {
		return name;
	}
}
