/*
 * Carries the user's head image URL, read from the headImgUrl JSON key, and implements
 * Serializable.
 */
package com.lornera.jubao.beans.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户字段
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ActInfoHeadImageBean  implements Serializable{

	@JsonProperty("headImgUrl")
	public String headImgUrl;
	
}
