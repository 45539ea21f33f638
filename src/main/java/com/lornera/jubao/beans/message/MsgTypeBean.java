/*
 * Summarises one message category from JSON: name and icon, total and new message counts, latest
 * time as a string, and a summary line.
 */
package com.lornera.jubao.beans.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MsgTypeBean {

	@JsonProperty("id")
	public String id;
	@JsonProperty("typeName")
	public String typeName;
	@JsonProperty("typeIcon")
	public String typeIcon;
	@JsonProperty("msgCount")
	public Integer msgCount;
	@JsonProperty("newMsgCount")
	public Integer newMsgCount;
	@JsonProperty("latestTime")
	public String latestTime;
	@JsonProperty("summary")
	public String summary;
}
