package com.lornera.jubao.view.activity;

import com.lornera.jubao.common.Des2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Answers each legacy SOAP call by its method (SOAPAction), for screens that send several at once. */
final class SoapByMethod extends Dispatcher {

	private final Map<String, String> results = new ConcurrentHashMap<String, String>();

	/** Installs the dispatcher on the test's legacy server. */
	static SoapByMethod on(LegacyServer server) {
		SoapByMethod dispatcher = new SoapByMethod();
		server.server.setDispatcher(dispatcher);
		return dispatcher;
	}

	/** The method's answer: the given text, Des2-encoded as the legacy server sends it. */
	SoapByMethod answer(String method, String plain) {
		results.put(method, Des2.encode(plain));
		return this;
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		String action = String.valueOf(request.getHeader("SOAPAction"));
		String method = action.substring(action.indexOf('#') + 1).replace("\"", "");
		String result = results.containsKey(method) ? results.get(method) : "";
		return new MockResponse().setBody("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns:callResponse xmlns:ns=\"urn:Magento\"><result>" + result + "</result></ns:callResponse>"
				+ "</soap:Body></soap:Envelope>");
	}
}
