/*
 * Response for a credit submission.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditCommitDataBean;

/**
 * 信审 征信提交 结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCommitBean extends CreditBaseBean {

    /**
     * The data key is stored in a field named status, so callers read status, not data, for the
     * CreditCommitDataBean.
     */
    @JsonProperty("data")
    public CreditCommitDataBean status;
}
