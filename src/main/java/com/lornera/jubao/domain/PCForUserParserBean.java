/*
 * Holds a name, an id and a list of inner name/id entries. Both levels override toString to print
 * their fields.
 */
package com.lornera.jubao.domain;

import java.util.List;

public class PCForUserParserBean {
	private String PName;
	private String PId;
	private List<CityForUserParserBean> Cities;
	
	
	/**
	 * Builds the text by concatenation, so null fields print as null and the list prints through
	 * its own toString, which for standard lists calls each city's toString. With PName A, PId 1
	 * and one city B/2 the result is PCForUserParserBean [PName=A, PId=1,
	 * Cities=[CityForUserParserBean [CName=B, CId=2]]].
	 */
	@Override
	public String toString() {
		return "PCForUserParserBean [PName=" + PName + ", PId=" + PId
				+ ", Cities=" + Cities + "]";
	}
	public String getPName() {
		return PName;
	}
	public void setPName(String pName) {
		PName = pName;
	}
	public String getPId() {
		return PId;
	}
	public void setPId(String pId) {
		PId = pId;
	}
	public List<CityForUserParserBean> getCities() {
		return Cities;
	}
	public void setCities(List<CityForUserParserBean> cities) {
		Cities = cities;
	}

	
	
	/**
	 * This is a non-static inner class, so each instance needs an enclosing PCForUserParserBean.
	 */
	public class CityForUserParserBean{
		private String CName;
		private String CId;
		
		
		
		@Override
		public String toString() {
			return "CityForUserParserBean [CName=" + CName + ", CId=" + CId
					+ "]";
		}
		public String getCName() {
			return CName;
		}
		public void setCName(String cName) {
			CName = cName;
		}
		public String getCId() {
			return CId;
		}
		public void setCId(String cId) {
			CId = cId;
		}
		
	}
}
