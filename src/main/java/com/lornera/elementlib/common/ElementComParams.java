package com.lornera.elementlib.common;

/**
 * 基础库公共参数, 应用的 ComParams 继承此类
 */
public class ElementComParams {

	/** SOAP 接口的命名空间 */
	public static final String SOAP_NAMESPACE = "urn:Magento";

	/** 覆盖服务器地址的系统属性名 (为空时使用传入的地址) */
	public static final String PROP_HOST_URL = "elementlib.host_url";
}
