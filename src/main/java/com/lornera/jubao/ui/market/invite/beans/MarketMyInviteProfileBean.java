/*
 * Holds the invite profile that Jackson reads from JSON: reward totals, reward rate, grade, invite
 * code, banner images and invite count. All fields are strings except the Integer count, and
 * unknown keys are ignored. Several fields are named differently from their JSON keys; for
 * example, inviteUrl receives "invite_code" and commissionNum receives "reward_rate".
 */
package com.lornera.jubao.ui.market.invite.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyInviteProfileBean implements Serializable {
    private static final long serialVersionUID = 1l;
    @JsonProperty("total_reward")
    public String totalReward;
    @JsonProperty("invest_reward")
    public String inviteInvCommission;
    @JsonProperty("settled_reward")
    public String settledReward;
    @JsonProperty("invite_code")
    public String inviteUrl;
    @JsonProperty("invite_reward")
    public String invitePeopleAward;
    @JsonProperty("reward_rate")
    public String commissionNum;
    @JsonProperty("uid")
    public String uid;
    @JsonProperty("inviter_grade")
    public String inviteMyLevel;
    @JsonProperty("activity_image_head")
    public String inviteTopImage;

    @JsonProperty("activity_image_bottom")
    public String inviteBottomImage;
    @JsonProperty("invite_count")
    public Integer inviteCount;
}
