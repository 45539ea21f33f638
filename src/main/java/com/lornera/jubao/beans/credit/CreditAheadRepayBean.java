/*
 * Response whose data is a list of CreditQueryAdvanceBillRespPojo rather than a single object. An
 * absent key gives null, an empty array an empty list.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditQueryAdvanceBillRespPojo;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditAheadRepayBean extends CreditBaseBean {

    @JsonProperty("data")
    public List<CreditQueryAdvanceBillRespPojo> data;
}
