package com.lornera.jubao.view.activity;

import com.lornera.jubao.common.Des2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Answers legacy calls of screens that mix signed HTTP calls and SOAP calls: HTTP by path (JSON as
 * given), SOAP by method (Des2-encoded); each call is kept as its path or method, with its body.
 */
final class LegacyByPathOrMethod extends Dispatcher {

	final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	final List<String> calls = new CopyOnWriteArrayList<String>();
	final List<String> bodies = new CopyOnWriteArrayList<String>();

	static LegacyByPathOrMethod on(LegacyServer server) {
		LegacyByPathOrMethod dispatcher = new LegacyByPathOrMethod();
		server.server.setDispatcher(dispatcher);
		return dispatcher;
	}

	LegacyByPathOrMethod answer(String pathOrMethod, String plain) {
		answers.put(pathOrMethod, plain);
		return this;
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		String action = request.getHeader("SOAPAction");
		bodies.add(request.getBody().readUtf8());
		if (action == null) {
			String path = request.getPath().replaceAll("\\?.*", "");
			calls.add(path);
			return new MockResponse().setBody(answers.containsKey(path) ? answers.get(path) : "{\"code\":0,\"msg\":\"\"}");
		}
		String method = action.substring(action.indexOf('#') + 1).replace("\"", "");
		calls.add(method);
		String result = answers.containsKey(method) ? Des2.encode(answers.get(method)) : "";
		return new MockResponse().setBody("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns:callResponse xmlns:ns=\"urn:Magento\"><result>" + result + "</result></ns:callResponse>"
				+ "</soap:Body></soap:Envelope>");
	}

	/** Lets the screen's requests and their answers run for a while on the main looper. */
	static void settle() throws InterruptedException {
		com.lornera.jubao.StartPathTest.drainWorkers();
		for (int i = 0; i < 40; i++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
	}
}
