/*
 * Jackson-mapped letter of title, content and watermark strings; unlike most beans here it does
 * not implement Serializable.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActOpenLetterBean
{
	@JsonProperty("title")
	public String title;
	@JsonProperty("content")
	public String content;
	@JsonProperty("watermark")
	public String watermark;
}
