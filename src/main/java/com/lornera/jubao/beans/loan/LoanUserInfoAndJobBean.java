/*
 * Binds a loan applicant's identity, address, work and contact details from JSON into one flat
 * object on top of LoanBaseBean, and ignores keys it does not declare.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LoanUserInfoAndJobBean extends LoanBaseBean {
	
	//基本信息
	@JsonProperty("userId")
	public String UserId;
	@JsonProperty("userName")
	public String UserName;
	@JsonProperty("idKind")
	public String IdKind;
	@JsonProperty("idNo")
	public String IdNo;
	@JsonProperty("cityCode")
	public String CityCode;
	@JsonProperty("provinceCode")
	public String ProvinceCode;
	@JsonProperty("districtCode")
	public String DistrictCode;
	@JsonProperty("recentlyAddress")
	public String RecentlyAddress;
	@JsonProperty("isFinish")
	public String isFinish;
	//工作信息
		@JsonProperty("workUnit")
	    public String WorkUnit;
		@JsonProperty("workEmail")
	    public String WorkEmail;
		//联系人信息
		@JsonProperty("relationName")
	    public String RelationName;
		@JsonProperty("relationType")
	    public String RelationType;
		@JsonProperty("relationPhone")
	    public String RelationPhone;
}
