/*
 * Maps an update-check response from JSON into string fields plus one boxed update status.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppUpdateBean {
	@JsonProperty("version")
	public String version;
	
	@JsonProperty("size")
	public String size;
	
	@JsonProperty("note")
	public String note;

	@JsonProperty("download_url")
	public String downloadUrl;
	
	@JsonProperty("type")
	public String type;
	
	/**
	 * update_status binds to updateType; null when the key is missing.
	 */
	@JsonProperty("update_status")
	public Integer updateType;
}
