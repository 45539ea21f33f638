package com.lornera.jubao.domain;

/**
 * 
 * 
 * @description 省市实体bean
 * 
 * @classpath com.lornera.jubao.domain.CityParserBean.java
 */
public class CityParserBean extends ProvinceParserBean {


}
