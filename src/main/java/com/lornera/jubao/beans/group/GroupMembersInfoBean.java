/*
 * One group member row bound from members_* keys, with unknown keys ignored. The invite count,
 * contribution and role are primitive ints, so a missing key reads as 0, not null.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GroupMembersInfoBean {
    @JsonProperty("members_image")
    public String groupMembersInfoImageUrl;

    @JsonProperty("members_name")
    public String groupMembersName;

    @JsonProperty("members_invite")
    public int groupMembersInvitedCount;

    @JsonProperty("members_highly")
    public int groupMembersContribute;

    @JsonProperty("members_role")
    public int groupMembersRole;
}
