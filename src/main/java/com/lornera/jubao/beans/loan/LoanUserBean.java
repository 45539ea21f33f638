/*
 * A JSON-bound loan user that adds the userId key, stored as loanUserId, to LoanBaseBean.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LoanUserBean extends LoanBaseBean{

	@JsonProperty("userId")
	public String loanUserId;
}
