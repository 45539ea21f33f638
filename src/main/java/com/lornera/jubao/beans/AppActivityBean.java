/*
 * Jackson-mapped activity entry of title, link, image, id, type, sort, status and jump type, all
 * kept as strings, so sort and status compare as text unless callers parse them.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppActivityBean {
    @JsonProperty("title")
    public String title;
    @JsonProperty("url")
    public String activityUrl;
    @JsonProperty("img_src")
    public String imageUrl;
    @JsonProperty("id")
    public String activityId;
    @JsonProperty("type")
    public String activityType;
    @JsonProperty("list_sort")
    public String sort;
    @JsonProperty("status")
    public String status;
    @JsonProperty("jump_type")
    public String jumpType;
    
}
