/*
 * Maps a JSON message made of a handlerName and a nested data object that carries the share icon,
 * target, title, description and URL. Both levels ignore unknown keys. Unlike the two invite
 * beans, it is not Serializable.
 */
package com.lornera.jubao.ui.market.invite.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WeChatShareBean {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        @JsonProperty("icon")
        public String icon;
        @JsonProperty("to")
        public String to;
        @JsonProperty("title")
        public String title;
        @JsonProperty("desc")
        public String desc;
        @JsonProperty("url")
        public String url;
    }
    @JsonProperty("handlerName")
    public String handlerName;
    @JsonProperty("data")
    public Data data;
}
