/*
 * Group summary for management views: a flat set of nullable fields bound by snake_case key, with
 * unknown keys ignored and absent keys left null.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GroupInfoManagerBean {
    @JsonProperty("group_image")
    public String groupImage;

    @JsonProperty("group_name")
    public String groupName;

    @JsonProperty("group_notice")
    public String groupNotice;

    /**
     * A String here, unlike the Integer rank_dist in GroupJoinedGroupBean.
     */
    @JsonProperty("rank_dist")
    public String rankDist;

    @JsonProperty("group_number")
    public Integer groupNumber;

    @JsonProperty("group_id")
    public Integer groupId;

    @JsonProperty("start_time")
    public String startTime;

    @JsonProperty("end_time")
    public String endTime;

}
