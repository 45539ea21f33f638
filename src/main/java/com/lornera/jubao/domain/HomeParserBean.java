/*
 * Groups the home page data: one SYListParserBean of projects and a list of JijinParserBean funds,
 * each null until set.
 */
package com.lornera.jubao.domain;

import java.util.List;

/**
 * 
 * 
 * @description 首页解析实体类
 * 
 * @classpath com.lornera.jubao.domain.HomeParserBean.java
 */
public class HomeParserBean {

	/**
	 * The field name begins with an uppercase letter, unlike its accessors, so any mapping by
	 * field name has to use InvmProjs exactly.
	 */
	private SYListParserBean InvmProjs; // 首页项目实体
	private List<JijinParserBean> fundplatform; // 首页基金实体

	public SYListParserBean getInvmProjs() {
		return InvmProjs;
	}

	public void setInvmProjs(SYListParserBean invmProjs) {
		// The parameter differs from the field only in case, so the assignment reaches the field
		// without needing this.
		InvmProjs = invmProjs;
	}

	public List<JijinParserBean> getFundplatform() {
		return fundplatform;
	}

	public void setFundplatform(List<JijinParserBean> fundplatform) {
		this.fundplatform = fundplatform;
	}

}
