/*
 * Holds a grant type and a token URL, read from the grant_type and url JSON keys, as a
 * Serializable object.
 */
package com.lornera.jubao.beans.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户字段
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SsoToken implements Serializable{

	@JsonProperty("grant_type")
	public String grantType;
	
	@JsonProperty("url")
	public String tokenUrl;
}
