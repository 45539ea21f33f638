/*
 * One joined group, bound from JSON with unknown keys skipped.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupJoinedGroupBean {

    @JsonProperty("group_image")
    public String logoImagURL;

    @JsonProperty("group_name")
    public String groupName;

    /**
     * Held as a String here, while GroupInfoBean binds countposer and group_id as Integer.
     */
    @JsonProperty("countposer")
    public String members;

    @JsonProperty("group_id")
    public String gid;

    /**
     * A Double here, so fractional highly_value numbers are kept; GroupInfoBean binds the same key
     * as Integer.
     */
    @JsonProperty("highly_value")
    public Double values;

    @JsonProperty("rank_dist")
    public Integer rankDist;

    @JsonProperty("role")
    public String role;

    @JsonProperty("group_notice")
    public String notice;

    @JsonProperty("status")
    public Integer status;
}
