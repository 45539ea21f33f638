/*
 * One entry in the created-group history list, filled by Jackson from JSON whose unknown keys are
 * ignored.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 已创建组队列表
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class GroupAddedHistoryBean {

    @JsonProperty("group_image")
    public String imageUrl;

    @JsonProperty("group_name")
    public String name;

    @JsonProperty("date")
    public String time;

    @JsonProperty("status")
    public Integer status;

    /**
     * Binding goes by the rank_dist key, not the field name, so renaming the field leaves
     * deserialization unchanged.
     */
    @JsonProperty("rank_dist")
    public Integer vipLevel;
}
