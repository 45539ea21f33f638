/*
 * Share content held as text: title, link, description and image. The class is Serializable, so it
 * can pass through Java serialization.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketShareBean implements Serializable{
	
	/** 分享标题*/
	@JsonProperty("shareTitle")
	public String shareTitle;
	
	@JsonProperty("shareUrl")
	public String shareUrl;
	
	@JsonProperty("shareDescription")
	public String shareDescription;
	
	@JsonProperty("shareImage")
	public String shareImage;
}
