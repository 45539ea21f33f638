package com.lornera.jubao.view.activity;

import com.lornera.elementlib.common.ElementComParams;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.AccountBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The legacy SOAP server of a test: a MockWebServer on loopback that the elementlib host setting points at. */
final class LegacyServer {

	final MockWebServer server = new MockWebServer();

	LegacyServer() throws IOException {
		server.start();
		System.setProperty(ElementComParams.PROP_HOST_URL, server.url("/").toString());
		// this test's own DES key and vector
		Des2.key = "a1tstkey";
		Des2.iv = "a1tstivv";
		Utility.setCurrentAccount(RuntimeEnvironment.getApplication(), new AccountBean("77", "13800000000", "pw"));
	}

	/** Answers the next call with the given result text, Des2-encoded as the legacy server sends it. */
	void answer(String plain) {
		answerRaw(Des2.encode(plain));
	}

	void answerRaw(String result) {
		answerElement("<result>" + result + "</result>");
	}

	/** Answers the next call with a boolean result typed as xsd:boolean. */
	void answerBoolean(boolean value) {
		answerElement("<result xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"xsd:boolean\">" + value + "</result>");
	}

	private void answerElement(String element) {
		server.enqueue(new MockResponse().setBody("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns:callResponse xmlns:ns=\"urn:Magento\">" + element + "</ns:callResponse>"
				+ "</soap:Body></soap:Envelope>"));
	}

	/** Waits for the request the screen sent and lets its answer reach the main thread. */
	RecordedRequest take() throws InterruptedException {
		RecordedRequest request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
		StartPathTest.drainWorkers();
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		ShadowLooper.idleMainLooper();
		return request;
	}

	void shutdown() throws IOException {
		StartPathTest.drainWorkers();
		System.clearProperty(ElementComParams.PROP_HOST_URL);
		server.shutdown();
	}
}
