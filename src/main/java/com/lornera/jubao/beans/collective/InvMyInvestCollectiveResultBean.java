/*
 * Jackson envelope pairing an integer status and a details text with a list of title/detail/time
 * steps. A missing data key leaves the list null, not empty.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestCollectiveResultBean implements Serializable {

    @JsonProperty("status")
    public Integer status;
    @JsonProperty("details")
    public String details;
    @JsonProperty("data")
    public List<InvMyInvestCollectiveResultStatusBean> data;

}
