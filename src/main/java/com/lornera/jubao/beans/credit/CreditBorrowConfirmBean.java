/*
 * Response for confirming a borrow. Through this class, data is a typed
 * CreditBorrowConfirmDataBean hiding the inherited generic field.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditBorrowConfirmDataBean;

/**
 * 借款确定
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBorrowConfirmBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditBorrowConfirmDataBean data;

}
