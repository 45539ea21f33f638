/*
 * Create-group request or response bound by Jackson to snake_case JSON keys; unknown keys are
 * skipped, and each field is a boxed or reference type, so a key missing from the JSON leaves its
 * field null.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 创建组队
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class GroupAddBean {

    @JsonProperty("uid")
    public Integer uid;

    @JsonProperty("group_name")
    public String groupName;

    @JsonProperty("start_time")
    public String startTime;

    @JsonProperty("group_image")
    public String groupImage;

    @JsonProperty("group_notice")
    public String groupNotice;

    @JsonProperty("rule_url")
    public String ruleUrl;

    @JsonProperty("end_time")
    public String endTime;

    @JsonProperty("user_name")
    public String userName;

    @JsonProperty("gid")
    public Integer gid;
}
