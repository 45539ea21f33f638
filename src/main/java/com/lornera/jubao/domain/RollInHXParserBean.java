package com.lornera.jubao.domain;

import java.util.List;

/**
 * @描述：环迅获取汇款信息 本类继承 RollInParserBean 本类将会比 RollInParserBean 多一个
 *       List<BankCardParserBean> 属性接收 汇款账号信息
 */
public class RollInHXParserBean extends RollInParserBean {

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
