/*
 * Response for a face-image upload. Data is a typed CreditFaceImageLocalUploadDataBean, null when
 * absent.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditFaceImageLocalUploadDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditFaceImageLocalUploadBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditFaceImageLocalUploadDataBean data;
}
