/*
 * Holds one config entry of id, title, content, type and channel; without ignoreUnknown, an
 * unexpected JSON key fails deserialization under default ObjectMapper settings.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppConfigBean {

    @JsonProperty("id")
    public String id;
    @JsonProperty("title")
    public String title;
    @JsonProperty("content")
    public String content;
    @JsonProperty("type")
    public Integer type;
    @JsonProperty("channel")
    public Integer channel;
}
