package com.lornera.elementlib.domain;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 一次服务器请求的参数
 */
public class RequestBean {

	/** 发起请求的界面 */
	private Context context;

	/** SOAP 接口方法名 */
	private String key;

	/** 请求参数 (按放入顺序发送) */
	private LinkedHashMap<String, Object> requestDataMap;

	/** HTTP 请求的相对地址 (拼在服务器地址之后) */
	private String requestUrl;

	/** HTTP 请求方式: 1 GET, 2 POST 表单 */
	private int httpType;

	/** 是否需要加密 */
	private boolean needEncrypting;

	/** 返回正文解析成的类 (为空时不解析) */
	private Class<?> parseClass;

	/** 请求的序号 (设置后, SOAP 回调的第三个参数为此序号) */
	private Integer index;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public LinkedHashMap<String, Object> getRequestDataMap() {
		return requestDataMap;
	}

	public void setRequestDataMap(LinkedHashMap<String, Object> requestDataMap) {
		this.requestDataMap = requestDataMap;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public int getHttpType() {
		return httpType;
	}

	public void setHttpType(int httpType) {
		this.httpType = httpType;
	}

	public void setNeedEncrypting(boolean needEncrypting) {
		this.needEncrypting = needEncrypting;
	}

	public Class<?> getParseClass() {
		return parseClass;
	}

	public void setParseClass(Class<?> parseClass) {
		this.parseClass = parseClass;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
