/*
 * Maps one news record from JSON, renaming several keys to Java field names and ignoring any keys
 * it does not declare.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppNewsBean {
	@JsonProperty("author")
	public String author;

	@JsonProperty("full_content")
	public String content;

	@JsonProperty("meta_keywords")
	public String metaKeyWords;

	@JsonProperty("meta_description")
	public String metaDescription;

	@JsonProperty("description")
	public String description;

	@JsonProperty("title")
	public String title;

	@JsonProperty("id")
	public String newsId;

	@JsonProperty("url")
	public String url;

	@JsonProperty("thumbnail")
	public String thumbnail;

	@JsonProperty("sort_order")
	public String sortOrder;

	/**
	 * is_home, is_question and news_status are boxed Integers, so a missing key leaves null rather
	 * than 0; check for null before unboxing.
	 */
	@JsonProperty("is_home")
	public Integer isHome;

	@JsonProperty("is_question")
	public Integer isQuestion;

	@JsonProperty("news_status")
	public Integer status;

	@JsonProperty("identifier")
	public String identifer;
}
