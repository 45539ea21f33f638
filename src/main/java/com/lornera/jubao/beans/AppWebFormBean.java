/*
 * Holds a form target and its data as strings, the JSON url key binding to formUrl.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppWebFormBean {
	@JsonProperty("url")
	public String formUrl;
	
	@JsonProperty("formData")
	public String formData;
}
