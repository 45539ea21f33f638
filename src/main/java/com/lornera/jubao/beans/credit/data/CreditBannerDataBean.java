package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.CreditBaseBean;
import com.lornera.jubao.beans.credit.CreditMainBannerBean;

/**
 * mainbanner
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBannerDataBean extends CreditBaseBean {
	
	/**
	 * data
	 */
	@JsonProperty("data")
	public CreditMainBannerBean data;


}
