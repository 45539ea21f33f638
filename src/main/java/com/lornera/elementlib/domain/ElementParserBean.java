package com.lornera.elementlib.domain;

import java.io.Serializable;

/**
 * 服务器返回数据解析实体的基类
 */
public class ElementParserBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
