/*
 * Holds one loan term option read from JSON, whose comma-separated chooseTerm list is split on
 * demand into term values that callers pick by index.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.util.CommonUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanTermBean {

	@JsonProperty("productId")
	private String productId;
	@JsonProperty("termId")
	public String termId;
	@JsonProperty("chooseTerm")
	public String termsNumArray;
	@JsonProperty("termUnit")
	public Integer termUnit;
	@JsonProperty("minAmount")
	public Double minAmt;
	@JsonProperty("maxAmount")
	public Double maxAmt;
	
	
	@JsonIgnore
	public String[] getTermArray()
	{
		return CommonUtil.isEmpty(termsNumArray)?null:termsNumArray.split(",");
	}
	
	@JsonIgnore
	public String getSelectTerm(int selectedIndex){
		String[] terms=getTermArray();
		// An index past the end gives "": with "3,6,12", index 1 gives "6" and index 3 gives "".
		if(terms!=null&&terms.length-1>=selectedIndex)
			return terms[selectedIndex];
		return "";
	}

}
