/*
 * Task payload bound by Jackson and passed to HomeView.showNewBeeTask; unknown JSON fields are
 * ignored and the JSON key "url" fills jumpUrl.
 */
package com.lornera.jubao.ui.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 新手任务
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewBeeTaskBean implements Serializable {

    @JsonProperty("imgUrl")
    public String imgUrl;  //新手任务图标链接

    @JsonProperty("url")
    public String jumpUrl;//新手任务跳转链接
}
