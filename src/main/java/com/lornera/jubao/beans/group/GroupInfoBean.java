/*
 * Group info in one flat object: group-level fields such as name, notice, head_name, counts and
 * time range, together with a single member's role, name, exploit value and image. Unknown keys
 * are ignored and absent keys leave null.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInfoBean {

    @JsonProperty("group_image")
    public String groupImage;

    @JsonProperty("group_name")
    public String groupName;

    @JsonProperty("group_notice")
    public String groupNotice;

    @JsonProperty("head_name")
    public String masterName;

    @JsonProperty("countposer")
    public Integer countposer;

    @JsonProperty("invite_number")
    public Integer shareCount;

    @JsonProperty("highly_value")
    public Integer highlyValue;

    /**
     * Held as a String here, while other group beans bind the same rank_dist key as an Integer or
     * a map.
     */
    @JsonProperty("rank_dist")
    public String rankDist;

    @JsonProperty("role")
    public Integer role;

    @JsonProperty("member_name")
    public String memberName;

    @JsonProperty("member_exploit")
    public Integer memberValue;

    @JsonProperty("member_image")
    public String memberImage;

    @JsonProperty("group_id")
    public Integer groupId;

    @JsonProperty("status")
    public Integer status;

    @JsonProperty("start_time")
    public String startTime;

    @JsonProperty("end_time")
    public String endTime;
}
