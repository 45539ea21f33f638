/*
 * Jackson-mapped risk assessment result: an Integer score from jbhScore, a nested RiskType object
 * read from the typeName key, and question and answer URLs.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 风险评测分数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActRiskValueBean implements Serializable
{
	//风险评测的分数
	@JsonProperty("jbhScore")
	public Integer value;
	//风险评测的信息
	@JsonProperty("typeName")
	public RiskType riskType;
	//问题url
	@JsonProperty("questionUrl")
	public String questionUrl;
	//答案url
	@JsonProperty("answerUrl")
	public String answerUrl;
	
	/**
	 * Read from the outer typeName key; its own typeName field comes from the inner key type, so
	 * the same name points at two different levels.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class RiskType
	{
		//风险评测的信息类型代码
		@JsonProperty("code")
		public String typeCode;
		//风险评测的信息
		@JsonProperty("type")
		public String typeName;
		//风险评测的信息描述
		@JsonProperty("msg")
		public String description;
	}
}
