/*
 * Describes one annex image for a loan user, with organisation, set, annex name, completion status
 * and remark as strings bound from JSON, and implements Serializable.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 借款用户图片显示
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class LoanUserPhotoStatusBean implements Serializable {

	@JsonIgnore
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("orgId")
    public String OrgId;
	@JsonProperty("perfectStatus")
    public String PerfectStatus;
	@JsonProperty("remark")
    public String Remark;
	@JsonProperty("annexName")
    public String AnnexName;
	@JsonProperty("setId")
    public String SetId;
}
