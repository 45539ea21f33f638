/*
 * One recommended group as bound from JSON, with unknown keys ignored.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 组队推荐
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class GroupRecommendBean {

    @JsonProperty("group_image")
    public String imageUrl;

    @JsonProperty("group_name")
    public String name;

    @JsonProperty("time")
    public String time;

    @JsonProperty("countposer")
    public Integer number;

    /**
     * A Double keeps fractional highly_value; rank_dist and countposer are Integers, null when
     * absent.
     */
    @JsonProperty("highly_value")
    public Double value;

    @JsonProperty("rank_dist")
    public Integer vipLevel;

    /**
     * group_id is held as a String, the same as gid in GroupJoinedGroupBean.
     */
    @JsonProperty("group_id")
    public String gid;

    @JsonProperty("status")
    public Integer status;
}
