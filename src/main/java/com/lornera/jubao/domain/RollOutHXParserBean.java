package com.lornera.jubao.domain;

import java.util.List;

/**
 * @描述：环迅获取提现信息
 * 本类继承  RollOutParserBean  本类将会比  RollOutParserBean  多一个 List<BankCardParserBean> 属性接收 提现账号信息
 */
public class RollOutHXParserBean extends RollOutParserBean {

	/**
	 * Null until set. getBanks returns this same list, so changes made through it show here.
	 */
	private List<BankCardParserBean> banks;

	public List<BankCardParserBean> getBanks() {
		return banks;
	}

	public void setBanks(List<BankCardParserBean> banks) {
		this.banks = banks;
	}

}
