/*
 * Holds no data: a serializable type with only its version constant.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 省份
 */
public class ProvinceParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
