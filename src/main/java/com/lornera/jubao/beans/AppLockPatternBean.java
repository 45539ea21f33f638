/*
 * Pairs a uid with a pattern string for JSON binding under the keys uid and pattern.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppLockPatternBean {
	@JsonProperty("uid")
	public String uid;
	
	@JsonProperty("pattern")
	public String pattern;
	
	/**
	 * Needed for Jackson once the two-argument constructor exists.
	 */
	public AppLockPatternBean(){
		
	}
	
	public AppLockPatternBean(String uid,String pattern){
		this.uid=uid;
		this.pattern=pattern;
	}
}
