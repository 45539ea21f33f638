package com.lornera.elementlib.control.listener;

/**
 * 服务器数据回调
 *
 * @param <T> 解析结果的类型
 */
public interface DataCallback<T> {

	/**
	 * 处理服务器返回的数据 (在主线程调用)
	 *
	 * @param statusCode HTTP 状态码 (200 为成功, 网络失败为 0)
	 * @param paramObject 解析后的对象 (HTTP: parseClass 的实例; SOAP: SoapObject 或结果字符串)
	 * @param rawData 原始数据 (HTTP: 返回正文; SOAP: 结果文本或错误信息)
	 */
	void processData(int statusCode, T paramObject, String rawData);
}
