package com.lornera.elementlib.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lornera.elementlib.common.ElementComParams;
import com.lornera.elementlib.common.ElementNetUtil;
import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 界面数据请求工具: SOAP 接口调用与 HTTP 请求.
 * <p>
 * 请求在后台线程发出, 回调 {@link DataCallback#processData} 在主线程执行.
 * 服务器地址为构造时传入的地址; 系统属性 {@link ElementComParams#PROP_HOST_URL} 有值时以它为准.
 * <p>
 * SOAP: 以 SOAP 1.1 信封 POST 到服务器地址, Body 里是以 RequestBean.key 命名的方法元素
 * (命名空间 {@link ElementComParams#SOAP_NAMESPACE}), 每个参数一个子元素 (Map 为嵌套元素,
 * List 为重复的 item 元素). 回答中方法回应元素的唯一子元素 (通常为 result) 是结果:
 * 有子元素时解析为 SoapObject, 否则为结果文本. SOAP Fault 时结果为空, rawData 为 faultstring.
 * <p>
 * HTTP: 服务器地址 + RequestBean.requestUrl, httpType 1 为 GET (参数在查询串), 其余为 POST 表单;
 * 正文按 parseClass 以 Gson 解析.
 */
public class ServerDataManager {

	private static final String TAG = ServerDataManager.class.getSimpleName();

	private static final MediaType XML = MediaType.parse("text/xml; charset=utf-8");

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static OkHttpClient client;

	private final Context context;
	private final String hostUrl;
	private final ProgressDialogListener progressDialogListener;
	private final NetConnectListener netConnectListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ServerDataManager(Context context, String hostUrl, ProgressDialogListener progressDialogListener,
			NetConnectListener netConnectListener) {
		this.context = context;
		this.hostUrl = hostUrl;
		this.progressDialogListener = progressDialogListener;
		this.netConnectListener = netConnectListener;
	}

	private static synchronized OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30, TimeUnit.SECONDS)
					.build();
		}
		return client;
	}

	/** 当前使用的服务器地址 */
	private String getHost() {
		String host = System.getProperty(ElementComParams.PROP_HOST_URL);
		return ElementUtil.isNotNull(host) ? host : hostUrl;
	}

	/**
	 * 调用 SOAP 接口
	 *
	 * @param bean key 为接口方法名, requestDataMap 为参数
	 * @param callback 回调: (HTTP 状态码, SoapObject 或结果文本, 结果文本或错误信息; bean 设了序号时为该序号)
	 * @param silent 静默请求 (不显示进度框)
	 */
	public <T> void getDataFromServerSoapMagento(final RequestBean bean, final DataCallback<T> callback,
			final boolean silent) {
		execute(new Call<T>(bean, callback, !silent) {
			@Override
			Result run() throws IOException {
				String envelope = buildEnvelope(bean.getKey(), bean.getRequestDataMap());
				Request request = new Request.Builder()
						.url(getHost())
						.header("SOAPAction", "\"" + ElementComParams.SOAP_NAMESPACE + "#" + bean.getKey() + "\"")
						.post(RequestBody.create(XML, envelope))
						.build();
				Response response = getClient().newCall(request).execute();
				try {
					String body = response.body() == null ? "" : response.body().string();
					Result result = parseEnvelope(response.code(), body);
					return bean.getIndex() == null ? result
							: new Result(result.code, result.object, String.valueOf(bean.getIndex()));
				} finally {
					response.close();
				}
			}
		});
	}

	/**
	 * 发送 HTTP 请求
	 *
	 * @param bean requestUrl 为相对地址, httpType 为请求方式, requestDataMap 为参数, parseClass 为解析类
	 * @param callback 回调: (HTTP 状态码, 解析后的对象, 返回正文)
	 * @param silent 静默请求 (不显示进度框)
	 */
	public <T> void getDataFromServerHttpGet(final RequestBean bean, final DataCallback<T> callback,
			final boolean silent) {
		execute(new Call<T>(bean, callback, !silent) {
			@Override
			Result run() throws IOException {
				String url = getHost() + (bean.getRequestUrl() == null ? "" : bean.getRequestUrl());
				Map<String, Object> params = bean.getRequestDataMap();
				Request.Builder builder = new Request.Builder();
				if (bean.getHttpType() == 1) {
					StringBuilder sb = new StringBuilder(url);
					if (params != null) {
						char sep = url.contains("?") ? '&' : '?';
						for (Map.Entry<String, Object> entry : params.entrySet()) {
							sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
									.append(URLEncoder.encode(valueOf(entry.getValue()), "UTF-8"));
							sep = '&';
						}
					}
					builder.url(sb.toString()).get();
				} else {
					FormBody.Builder form = new FormBody.Builder();
					if (params != null) {
						for (Map.Entry<String, Object> entry : params.entrySet()) {
							form.add(entry.getKey(), valueOf(entry.getValue()));
						}
					}
					builder.url(url).post(form.build());
				}
				Response response = getClient().newCall(builder.build()).execute();
				try {
					String body = response.body() == null ? "" : response.body().string();
					Object parsed = null;
					if (bean.getParseClass() != null && ElementUtil.isNotNull(body)) {
						try {
							parsed = new Gson().fromJson(body, bean.getParseClass());
						} catch (Exception e) {
							LogTool.e(TAG, e);
						}
					}
					return new Result(response.code(), parsed, body);
				} finally {
					response.close();
				}
			}
		});
	}

	private static String valueOf(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** 一次请求的结果 */
	static class Result {
		final int code;
		final Object object;
		final String raw;

		Result(int code, Object object, String raw) {
			this.code = code;
			this.object = object;
			this.raw = raw;
		}
	}

	/** 一次请求 */
	abstract class Call<T> {
		final RequestBean bean;
		final DataCallback<T> callback;
		final boolean showProgress;

		Call(RequestBean bean, DataCallback<T> callback, boolean showProgress) {
			this.bean = bean;
			this.callback = callback;
			this.showProgress = showProgress;
		}

		abstract Result run() throws IOException;
	}

	private <T> void execute(final Call<T> call) {
		Context ctx = call.bean.getContext() != null ? call.bean.getContext() : context;
		if (!ElementNetUtil.isNetworkAvailable(ctx)) {
			// 无网络: 不发请求
			if (netConnectListener != null) {
				netConnectListener.onFailure();
			}
			deliver(call, new Result(0, null, null));
			return;
		}
		if (call.showProgress && progressDialogListener != null) {
			progressDialogListener.show(null);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Result result;
				boolean connected;
				try {
					result = call.run();
					connected = true;
				} catch (Exception e) {
					LogTool.e(TAG, e);
					result = new Result(0, null, null);
					connected = false;
				}
				final Result res = result;
				final boolean ok = connected;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (call.showProgress && progressDialogListener != null) {
							progressDialogListener.dismiss();
						}
						if (netConnectListener != null) {
							if (ok) {
								netConnectListener.onSuccess();
							} else {
								netConnectListener.onFailure();
							}
						}
						deliver(call, res);
					}
				});
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T> void deliver(Call<T> call, Result result) {
		if (call.callback == null) {
			return;
		}
		try {
			call.callback.processData(result.code, (T) result.object, result.raw);
		} catch (ClassCastException e) {
			LogTool.e(TAG, e);
		}
	}

	// ---------------------------------------------------------------- SOAP

	/** 生成 SOAP 1.1 请求信封 */
	static String buildEnvelope(String method, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"")
				.append(ElementComParams.SOAP_NAMESPACE).append("\">");
		sb.append("<soap:Body><ns:").append(method).append('>');
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				appendElement(sb, entry.getKey(), entry.getValue());
			}
		}
		sb.append("</ns:").append(method).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static void appendElement(StringBuilder sb, String name, Object value) {
		sb.append('<').append(name).append('>');
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				appendElement(sb, String.valueOf(entry.getKey()), entry.getValue());
			}
		} else if (value instanceof List) {
			for (Object item : (List<?>) value) {
				appendElement(sb, "item", item);
			}
		} else if (value != null) {
			sb.append(escape(String.valueOf(value)));
		}
		sb.append("</").append(name).append('>');
	}

	private static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 解析 SOAP 回答信封 */
	static Result parseEnvelope(int code, String body) {
		if (!ElementUtil.isNotNull(body)) {
			return new Result(code, null, null);
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new ByteArrayInputStream(body.getBytes("UTF-8")));
			Element bodyEl = firstChild(doc.getDocumentElement(), "Body");
			Element response = bodyEl == null ? null : firstChild(bodyEl, null);
			if (response == null) {
				return new Result(code, null, null);
			}
			if ("Fault".equals(localName(response))) {
				Element fault = firstChild(response, "faultstring");
				return new Result(code, null, fault == null ? null : fault.getTextContent());
			}
			List<Element> children = children(response);
			if (children.size() == 1) {
				Element result = children.get(0);
				if (children(result).isEmpty()) {
					String text = result.getTextContent();
					// 标为 xsd:boolean 的结果交给回调一个 Boolean
					String type = result.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
					if (type != null && type.endsWith("boolean")) {
						return new Result(code, Boolean.valueOf(text.trim()), text);
					}
					return new Result(code, text, text);
				}
				SoapObject so = toSoapObject(result);
				return new Result(code, so, so.toString());
			}
			SoapObject so = toSoapObject(response);
			return new Result(code, so, so.toString());
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return new Result(code, null, null);
		}
	}

	private static SoapObject toSoapObject(Element element) {
		SoapObject so = new SoapObject(element.getNamespaceURI(), localName(element));
		for (Element child : children(element)) {
			if (children(child).isEmpty()) {
				so.addProperty(localName(child), child.getTextContent());
			} else {
				so.addProperty(localName(child), toSoapObject(child));
			}
		}
		return so;
	}

	private static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	private static List<Element> children(Element element) {
		List<Element> list = new java.util.ArrayList<Element>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	private static Element firstChild(Element element, String localName) {
		for (Element child : children(element)) {
			if (localName == null || localName.equals(localName(child))) {
				return child;
			}
		}
		return null;
	}
}
