/*
 * Maps a reply carrying one boolean status flag, skipping any JSON keys not declared here.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditIdentityAuthBean extends CreditBaseBean {

    @JsonProperty("status")
    public boolean status;
}
