/*
 * Response for a face-image download. Data is a typed CreditFaceImageLocalDownLoadDataBean hiding
 * the inherited generic field.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditFaceImageLocalDownLoadDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditFaceImageLocalDownLoadBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditFaceImageLocalDownLoadDataBean data;
}
