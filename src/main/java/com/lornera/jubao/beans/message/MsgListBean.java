/*
 * One message-list entry bound from JSON, with display text, a publish time kept as a string, and
 * an action URI and type; isNew and actionType stay null when missing.
 */
package com.lornera.jubao.beans.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MsgListBean {

	@JsonProperty("id")
	public String id;
	
	@JsonProperty("typeId")
	public String typeId;
	
	@JsonProperty("title")
	public String title;
	
	@JsonProperty("summary")
	public String summary;
	
	@JsonProperty("publishTime")
	public String publishTime;
	
	@JsonProperty("actionUri")
	public String actionUri;
	
	@JsonProperty("actionType")
	public Integer actionType;
	
	@JsonProperty("isNew")
	public Integer isNew;

}
