/*
 * One filter category for P2P listings: an id and a name holding a list of selectable options.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * P2P标筛选栏目
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PFilterBean {
	@JsonProperty("typeId")
	public Integer typeId;

	@JsonProperty("typeName")
	public String typeName;

	@JsonProperty("options")
	public List<Option> options;

	/**
	 * Static nested, so Jackson can create it without an outer instance. optionId is read from the
	 * JSON key enum.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Option {
		@JsonProperty("enum")
		public Integer optionId;

		@JsonProperty("content")
		public String optionName;

	}
}
