/*
 * Join result holding a status and a gid.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupJoinBean {

    @JsonProperty("status")
    public Integer status;

    /**
     * Without an annotation, Jackson binds this public field by its own name, the gid key.
     */
    public String gid;
}
