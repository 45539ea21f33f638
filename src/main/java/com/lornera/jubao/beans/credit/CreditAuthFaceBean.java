/*
 * Response carrying only a primitive boolean status, which is false whenever the key is missing.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditAuthFaceBean extends CreditBaseBean {

    @JsonProperty("status")
    public boolean status;
}
