/*
 * Start and expire time strings. Lacking ignoreUnknown, an extra JSON key makes binding fail
 * unless the mapper turns that check off.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 活动时间段
 */
public class GroupValidityDateBean {

    @JsonProperty("start_time")
    public String startTime;

    @JsonProperty("expire_time")
    public String expireTime;
}
