/*
 * Jackson-mapped article record: ids, title, thumbnail, author, hit count, body, link and created
 * and updated times kept as raw strings.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * app首页最新动态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppHomeNewsBean {

    @JsonProperty("id")
    public Integer id;
    /**
     * The key cmstype_id is read into articleType.
     */
    @JsonProperty("cmstype_id")
    public Integer articleType;
    @JsonProperty("title")
    public String title;
    @JsonProperty("thumbnail")
    public String thumbnail;
    @JsonProperty("author")
    public String author;
    /**
     * The key hits is read into clickCount.
     */
    @JsonProperty("hits")
    public Integer clickCount;
    @JsonProperty("content")
    public String content;
    @JsonProperty("url")
    public String url;
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("updated_at")
    public String updatedAt;
    
}
