/*
 * Describes one province by its name and id, together with a list of city beans that each hold
 * just a city name.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 提现用的省份及城市
 */
public class PCForWithDrawParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String province;
	private String provinceid;
	/**
	 * The field is named Cities, but getCities and setCities form the JavaBeans property cities.
	 * Tools that match on fields and tools that match on accessors therefore see different names.
	 */
	private List<CityForWithDrawParserBean> Cities;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public List<CityForWithDrawParserBean> getCities() {
		return Cities;
	}

	public void setCities(List<CityForWithDrawParserBean> Cities) {
		this.Cities = Cities;
	}

	public static class CityForWithDrawParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String city;

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}
	}
}
