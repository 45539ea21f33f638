/*
 * Reads one order screening rule from JSON; the static OrderType values are not bound, and
 * screeningRuleId stays 0 when its key is absent.
 */
package com.lornera.jubao.beans.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class InvOrderStatusQueryBean {
	
	public static int OrderType_Stable=1;
	public static int OrderType_P2p=2;

	@JsonProperty("screeningRuleId")
	public int screeningRuleId;
	
	@JsonProperty("screeningRuleName")
	public String screeningRuleName;
}
