/*
 * Holds one record made of string attributes and a single int flag. Each field has a plain getter
 * and setter and there is no other logic. Field names keep their underscores, so accessor names
 * follow them, for example getProduct_id and setShort_description. No value is validated, trimmed
 * or converted: each setter stores its argument as given, null included, and each getter returns
 * the stored value.
 */
package com.lornera.jubao.domain;

public class JijinParserBean {
	/**
	 * Every String field starts as null and stays null until its setter runs, so code that prints
	 * or compares these values must allow for null.
	 */
	private String id;
	private String product_id;
	private String fullname;
	private String type;
	private String short_description;
	private String code;
	private String img_src;
	private String jingli;
	private String mianzhi;
	private String tuoguan_man;
	private String guanli_man;
	private String muji_to;
	private String mubian;
	private String yeji;
	private String touzi_range;
	private String fengxian_pro;
	private String zhixiao_money;
	private String licai_goods;
	private String licai_method;
	private String cunqu_pro;
	private String shouyilv;
	private String door;
	/**
	 * This is the one non-String field. As an int it reads 0 until setDisable is called, so a
	 * record that never received a value looks the same as one explicitly set to 0.
	 */
	private int disable;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getFullname() {
		return fullname;
	}
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getShort_description() {
		return short_description;
	}
	public void setShort_description(String short_description) {
		this.short_description = short_description;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getJingli() {
		return jingli;
	}
	public void setJingli(String jingli) {
		this.jingli = jingli;
	}
	public String getMianzhi() {
		return mianzhi;
	}
	public void setMianzhi(String mianzhi) {
		this.mianzhi = mianzhi;
	}
	public String getTuoguan_man() {
		return tuoguan_man;
	}
	public void setTuoguan_man(String tuoguan_man) {
		this.tuoguan_man = tuoguan_man;
	}
	public String getGuanli_man() {
		return guanli_man;
	}
	public void setGuanli_man(String guanli_man) {
		this.guanli_man = guanli_man;
	}
	public String getMuji_to() {
		return muji_to;
	}
	public void setMuji_to(String muji_to) {
		this.muji_to = muji_to;
	}
	public String getMubian() {
		return mubian;
	}
	public void setMubian(String mubian) {
		this.mubian = mubian;
	}
	public String getYeji() {
		return yeji;
	}
	public void setYeji(String yeji) {
		this.yeji = yeji;
	}
	public String getTouzi_range() {
		return touzi_range;
	}
	public void setTouzi_range(String touzi_range) {
		this.touzi_range = touzi_range;
	}
	public String getFengxian_pro() {
		return fengxian_pro;
	}
	public void setFengxian_pro(String fengxian_pro) {
		this.fengxian_pro = fengxian_pro;
	}
	public String getZhixiao_money() {
		return zhixiao_money;
	}
	public void setZhixiao_money(String zhixiao_money) {
		this.zhixiao_money = zhixiao_money;
	}
	public String getLicai_goods() {
		return licai_goods;
	}
	public void setLicai_goods(String licai_goods) {
		this.licai_goods = licai_goods;
	}
	public String getLicai_method() {
		return licai_method;
	}
	public void setLicai_method(String licai_method) {
		this.licai_method = licai_method;
	}
	public String getCunqu_pro() {
		return cunqu_pro;
	}
	public void setCunqu_pro(String cunqu_pro) {
		this.cunqu_pro = cunqu_pro;
	}
	public String getShouyilv() {
		return shouyilv;
	}
	public void setShouyilv(String shouyilv) {
		this.shouyilv = shouyilv;
	}
	public String getDoor() {
		return door;
	}
	public void setDoor(String door) {
		this.door = door;
	}
	public int getDisable() {
		return disable;
	}
	public void setDisable(int disable) {
		this.disable = disable;
	}
	/**
	 * The img_src accessors sit after disable even though the field is declared right after code;
	 * the order of accessors has no effect on behaviour.
	 */
	public String getImg_src() {
		return img_src;
	}
	public void setImg_src(String img_src) {
		this.img_src = img_src;
	}
	
}
