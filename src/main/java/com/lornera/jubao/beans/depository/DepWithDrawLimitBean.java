/*
 * Maps a withdrawal quota record from JSON, renaming snake_case keys to camelCase fields. Ids and
 * type codes are primitive ints that default to 0, while both quotas are boxed and may be null.
 */
package com.lornera.jubao.beans.depository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepWithDrawLimitBean {

    /**
     * id : 1
     * name : GZ_01
     * user_type : 1
     * small_quota : 2
     * big_quota_type : 1
     * big_quota : 4
     * status : 2
     * created_at : string
     * updated_at : s
     */
    @JsonProperty("id")
    public int id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("user_type")
    public int userType;
    @JsonProperty("small_quota")
    public Double smallQuota;
    @JsonProperty("big_quota_type")
    public int bigQuotaType;
    @JsonProperty("big_quota")
    public Double bigQuota;
    @JsonProperty("status")
    public int status;
    /**
     * Timestamps stay as raw strings; no date parsing happens here.
     */
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("updated_at")
    public String updatedAt;
}
