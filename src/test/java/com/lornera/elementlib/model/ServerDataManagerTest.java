/*
 * Tests ServerDataManager's SOAP and HTTP calls against MockWebServer. setUp sets the
 * PROP_HOST_URL system property to the mock server. The requests checked below arrive there even
 * though the constructor is given a different base URL. The progress and network listeners log
 * into events, each DataCallback fills an Answer, and await pumps the main looper until that
 * Answer is filled. The last argument of each call is the silent flag: with false, progress is
 * shown and dismissed.
 */
package com.lornera.elementlib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lornera.elementlib.common.ElementComParams;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BaseParserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerDataManagerTest {

	private MockWebServer server;
	private Application app;
	private final List<String> events = new ArrayList<String>();
	private ServerDataManager manager;

	/** What one callback received */
	private static class Answer<T> {
		boolean called;
		int code;
		T object;
		String raw;
	}

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start();
		// The trailing slash matters: relative request URLs are appended to it, as the path
		// "/Wallets/walletPayApp.json" shows.
		System.setProperty(ElementComParams.PROP_HOST_URL, server.url("/").toString());
		app = RuntimeEnvironment.getApplication();
		manager = new ServerDataManager(app, "http://127.0.0.1:1/", new ProgressDialogListener() {
			@Override
			public void show(String title) {
				events.add("show");
			}

			@Override
			public void dismiss() {
				events.add("dismiss");
			}
		}, new NetConnectListener(app) {
			@Override
			public void onSuccess() {
				events.add("success");
			}

			@Override
			public void onFailure() {
				events.add("failure");
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty(ElementComParams.PROP_HOST_URL);
		server.shutdown();
	}

	/**
	 * Copies the status code, parsed object and raw text from one callback into the given Answer.
	 */
	private <T> DataCallback<T> record(final Answer<T> answer) {
		return new DataCallback<T>() {
			@Override
			public void processData(int statusCode, T paramObject, String rawData) {
				answer.called = true;
				answer.code = statusCode;
				answer.object = paramObject;
				answer.raw = rawData;
			}
		};
	}

	/**
	 * Waits up to 10 seconds, idling the main looper between checks, so callbacks posted to the
	 * main thread are delivered.
	 */
	private void await(Answer<?> answer) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!answer.called && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("callback not called", answer.called);
	}

	/**
	 * The key names the SOAP method, and the map's insertion order becomes the order of its child
	 * elements.
	 */
	private RequestBean soapRequest(String key, LinkedHashMap<String, Object> map) {
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setContext(app);
		bean.setKey(key);
		return bean;
	}

	@Test
	public void soapCallSendsEnvelopeAndParsesComplexResult() throws Exception {
		server.enqueue(new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8").setBody(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"urn:Magento\">"
						+ "<SOAP-ENV:Body><ns1:customerCustomerLoginResponse><result>"
						+ "<customer_id>42</customer_id><realname>Li &amp; Co</realname>"
						+ "<items><item><name>n1</name></item></items>"
						+ "</result></ns1:customerCustomerLoginResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>"));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("mobile", "13800000000");
		// The "<" shows that parameter values are XML-escaped in the envelope.
		map.put("password", "a<b");
		Answer<Object> answer = new Answer<Object>();
		manager.getDataFromServerSoapMagento(soapRequest("customerCustomerLogin", map), record(answer), false);
		await(answer);

		RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
		assertEquals("POST", request.getMethod());
		// SOAP calls post to the host root, not to a method path.
		assertEquals("/", request.getPath());
		String body = request.getBody().readUtf8();
		// Parameters appear in map order inside ns:customerCustomerLogin, with "<" written as
		// &lt;.
		assertTrue(body, body.contains("<ns:customerCustomerLogin><mobile>13800000000</mobile><password>a&lt;b</password></ns:customerCustomerLogin>"));
		assertTrue(request.getHeader("Content-Type").startsWith("text/xml"));

		assertEquals(200, answer.code);
		SoapObject so = (SoapObject) answer.object;
		assertEquals("42", String.valueOf(so.getProperty("customer_id")));
		// Entities in the reply are decoded, so "Li &amp; Co" reads back as "Li & Co", and nested
		// elements become nested SoapObjects.
		assertEquals("Li & Co", so.getProperty("realname"));
		SoapObject item = (SoapObject) ((SoapObject) so.getProperty("items")).getProperty("item");
		assertEquals("n1", item.getProperty("name"));
		// A non-silent call shows progress, dismisses it, then reports success, in that order.
		assertEquals("[show, dismiss, success]", events.toString());
	}

	@Test
	public void soapPrimitiveResultAndFault() throws Exception {
		String envelope = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>";
		server.enqueue(new MockResponse().setBody(String.format(envelope,
				"<ns1:totalTotalappinfoResponse xmlns:ns1=\"urn:Magento\"><result>ENCODED==</result></ns1:totalTotalappinfoResponse>")));
		server.enqueue(new MockResponse().setResponseCode(500).setBody(String.format(envelope,
				"<soap:Fault><faultcode>101</faultcode><faultstring>Invalid session</faultstring></soap:Fault>")));

		Answer<Object> text = new Answer<Object>();
		manager.getDataFromServerSoapMagento(soapRequest("totalTotalappinfo", new LinkedHashMap<String, Object>()), record(text), false);
		await(text);
		// A primitive result is passed as both the raw text and the object.
		assertEquals(200, text.code);
		assertEquals("ENCODED==", text.raw);
		assertEquals("ENCODED==", text.object);

		Answer<Object> fault = new Answer<Object>();
		manager.getDataFromServerSoapMagento(soapRequest("salesOrderList", new LinkedHashMap<String, Object>()), record(fault), false);
		await(fault);
		// A SOAP fault gives the HTTP code 500, a null object and the faultstring as raw text.
		assertEquals(500, fault.code);
		assertNull(fault.object);
		assertEquals("Invalid session", fault.raw);
	}

	@Test
	public void signedHttpPostParsesIntoParseClass() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\"}"));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", "12");
		map.put("user_id", "345");
		// addSign appends a sign entry after the existing ones, as the body order
		// "id=12&user_id=345&sign=" shows.
		Utility.addSign(map, "12345");
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setContext(app);
		bean.setRequestUrl("Wallets/walletPayApp.json");
		// Type 2 sends a POST whose form body follows the map order; the next test shows type 1
		// sends a GET with the map in the query.
		bean.setHttpType(2);
		bean.setNeedEncrypting(false);
		// With a parse class set, the JSON answer is parsed into BaseParserBean, and the raw text
		// is kept as well.
		bean.setParseClass(BaseParserBean.class);
		Answer<BaseParserBean> answer = new Answer<BaseParserBean>();
		manager.getDataFromServerHttpGet(bean, record(answer), false);
		await(answer);

		RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
		assertEquals("POST", request.getMethod());
		assertEquals("/Wallets/walletPayApp.json", request.getPath());
		String body = request.getBody().readUtf8();
		assertTrue(body, body.startsWith("id=12&user_id=345&sign="));
		assertEquals(200, answer.code);
		assertEquals(1, answer.object.getCode());
		assertEquals("ok", answer.object.getMsg());
		assertEquals("{\"code\":1,\"msg\":\"ok\"}", answer.raw);
	}

	@Test
	public void httpGetPutsParamsInQueryAndTransportFailureCallsListener() throws Exception {
		server.enqueue(new MockResponse().setBody("[{\"id\":\"1\",\"text\":\"A\"}]"));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("province", "广东");
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setContext(app);
		bean.setRequestUrl("LinkBankLocations/getBanks_ll.json");
		bean.setHttpType(1);
		Answer<Object> answer = new Answer<Object>();
		manager.getDataFromServerHttpGet(bean, record(answer), false);
		await(answer);
		RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
		assertEquals("GET", request.getMethod());
		// The UTF-8 value is percent-encoded in the query.
		assertEquals("/LinkBankLocations/getBanks_ll.json?province=%E5%B9%BF%E4%B8%9C", request.getPath());
		// No parse class was set, so the object stays null while the raw JSON is kept.
		assertNull(answer.object);
		assertEquals("[{\"id\":\"1\",\"text\":\"A\"}]", answer.raw);

		// With the server shut down, the next call fails at the connection, before any HTTP status
		// exists.
		server.shutdown();
		events.clear();
		Answer<Object> failed = new Answer<Object>();
		manager.getDataFromServerHttpGet(bean, record(failed), true); // a silent call shows no progress
		await(failed);
		// A failed connection gives code 0 and null raw text, and events holds only the failure,
		// because the silent call shows no progress.
		assertEquals(0, failed.code);
		assertNull(failed.raw);
		assertEquals("[failure]", events.toString());
	}
}
