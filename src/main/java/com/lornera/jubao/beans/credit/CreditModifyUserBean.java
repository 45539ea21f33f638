/*
 * Maps a reply carrying one boolean status flag; an absent status key leaves it false.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditModifyUserBean extends CreditBaseBean {
    @JsonProperty("status")
    public boolean status;
}
