/*
 * Holds the parameters for the return calculator as a tree of nested beans. base carries the share
 * count and base price. field_map holds three selectable fields, age, plan and days, and each one
 * has a title and a list of text/value options. Every nested class is a non-static inner class, so
 * building the tree by hand needs an outer instance at each level. For example, an option object
 * needs a CounterFieldContentParserBean, which in turn needs a CounterFieldParserBean, which needs
 * a CounterParserBean.
 */
package com.lornera.jubao.domain;

import java.util.List;

/**
 * 
 * @description 计算器约定参数实体
 * 
 * @classpath com.lornera.jubao.domain.CounterParserBean.java
 */
public class CounterParserBean {
	/**
	 * Null until set; callers reading qty or baseprice must check it first.
	 */
	private CounterBaseParserBean base;// 计算器基础参数
	private CounterFieldParserBean field_map;// 起投日期区间信息

	public CounterBaseParserBean getBase() {
		return base;
	}

	public void setBase(CounterBaseParserBean base) {
		this.base = base;
	}

	public CounterFieldParserBean getField_map() {
		return field_map;
	}

	public void setField_map(CounterFieldParserBean field_map) {
		this.field_map = field_map;
	}


	// 第一步、计算器基础参数实体
	public class CounterBaseParserBean {

		/**
		 * qty and baseprice are unparsed strings, so computing with them requires parsing and
		 * fails on null or non-numeric text.
		 */
		private String qty;// 计息份额
		private String baseprice;// 基准价格

		public String getQty() {
			return qty;
		}

		public void setQty(String qty) {
			this.qty = qty;
		}

		public String getBaseprice() {
			return baseprice;
		}

		public void setBaseprice(String baseprice) {
			this.baseprice = baseprice;
		}

	}

	// 第二步、计算器字段参数实体
	public class CounterFieldParserBean {

		/**
		 * age, plan and days share one content type, so each has its own title and its own option
		 * list.
		 */
		private CounterFieldContentParserBean age;// 期限
		private CounterFieldContentParserBean plan;// 投资计划
		private CounterFieldContentParserBean days;// 起投日

		public CounterFieldContentParserBean getAge() {
			return age;
		}

		public void setAge(CounterFieldContentParserBean age) {
			this.age = age;
		}

		public CounterFieldContentParserBean getPlan() {
			return plan;
		}

		public void setPlan(CounterFieldContentParserBean plan) {
			this.plan = plan;
		}

		public CounterFieldContentParserBean getDays() {
			return days;
		}

		public void setDays(CounterFieldContentParserBean days) {
			this.days = days;
		}

		public class CounterFieldContentParserBean {

			private String title;
			/**
			 * Order is kept as supplied, so a display that lists options follows this list's
			 * order.
			 */
			private List<CounterOptionContentParserBean> options;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public List<CounterOptionContentParserBean> getOptions() {
				return options;
			}

			public void setOptions(List<CounterOptionContentParserBean> options) {
				this.options = options;
			}

			//第三步、计算器各字段参数实体
			public class CounterOptionContentParserBean {

				/**
				 * text is the label shown for an option and value is what it stands for; both are
				 * strings and are never checked against each other.
				 */
				private String text;
				private String value;

				public String getValue() {
					return value;
				}

				public void setValue(String value) {
					this.value = value;
				}

				public String getText() {
					return text;
				}

				public void setText(String text) {
					this.text = text;
				}

			}
		}
	}
}
