/*
 * Wraps a single boxed amount read from the amount key. It is null when the key is absent.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvProductInvestIncomeBean implements Serializable {

	@JsonProperty("amount")
	public Double amount;

}
