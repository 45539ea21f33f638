/*
 * Carries a single bottomContent string from JSON, ignoring every other key in the payload.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppNoticeBean{

	@JsonProperty("bottomContent")
	public String bottomContent;
}
