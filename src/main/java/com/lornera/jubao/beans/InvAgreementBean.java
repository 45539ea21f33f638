/*
 * Maps an agreement's name and URL from JSON keys agreements_name and agreements_url into
 * singular-named fields.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvAgreementBean implements Serializable {
	/**
	 * Fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("agreements_name")
	public String agreementName;
	
	@JsonProperty("agreements_url")
	public String agreementUrl;
}
