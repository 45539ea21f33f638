/*
 * Reads the total and new internal message counts from JSON; either is null when its key is
 * absent.
 */
package com.lornera.jubao.beans.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class InternalMsgBean {

	@JsonProperty("totalCount")
	public Integer totalCount;
	
	@JsonProperty("newMsgCount")
	public Integer newMsgCount;
}
