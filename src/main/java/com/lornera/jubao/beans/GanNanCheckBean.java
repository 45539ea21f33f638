/*
 * Holds one authStatus int from JSON; since it is primitive, a missing key yields 0.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GanNanCheckBean implements Serializable{

	@JsonProperty("authStatus")
	public int authStatus;
}
