package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Paying an existing unpaid order (wallet and pay-password checks -> confirm payment) or cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyPayOrderTest {

	private static final String ORDER = "{\"code\":1,\"msg\":\"\",\"data\":{\"id\":\"O9\",\"invm_proj_id\":\"P3\",\"invm_proj_name\":\"Term 90\","
			+ "\"order_amt\":5000.0,\"order_stat\":0,\"pay_stat\":0,\"ann_rev_desc\":\"6.5\",\"ln_period\":\"90\",\"is_inner_sale\":\"Y\","
			+ "\"order_tm\":\"2026-12-15 10:00:00\",\"ln_end_tm\":\"2027-03-15\"}}";

	private LegacyServer server;
	/** HTTP answers by path, SOAP answers by method; every call is kept (path or method). */
	private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private final List<String> calls = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new LegacyServer();
		server.server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String action = request.getHeader("SOAPAction");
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
		});
		answers.put("/UserOrders/getDetail.json", ORDER);
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private PayActivity open() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("KEY_ID", "O9");
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, start).setup().get();
		settle();
		return pay;
	}

	private void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
	}

	@Test
	public void payingChecksWalletAndPasswordThenConfirmsThePayment() throws Exception {
		answers.put("walletsMoneygetWalletInfo", "{\"code\":100,\"msg\":\"\",\"data\":{\"status\":1}}");
		answers.put("customerCustomerHavepaypwd", "{\"code\":0,\"data\":\"\"}");
		PayActivity pay = open();
		assertEquals("Term 90", ((TextView) pay.findViewById(R.id.pay_project_name_tv)).getText().toString());
		assertEquals(pay.getString(R.string.pay_now), ((TextView) pay.findViewById(R.id.buyer_info_commit_btn)).getText().toString());

		pay.findViewById(R.id.buyer_info_commit_btn).performClick();
		settle();
		assertTrue(calls.toString(), calls.contains("walletsMoneygetWalletInfo") && calls.contains("customerCustomerHavepaypwd"));
		Intent confirm = shadowOf(pay).getNextStartedActivity();
		assertEquals(ConfirmPaymentActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("O9", confirm.getStringExtra("KEY_ID"));
		assertEquals(5000.0, confirm.getDoubleExtra("KEY_PRICE", 0), 0.001);
	}

	@Test
	public void cancellingTheOrderReturnsOk() throws Exception {
		answers.put("/UserOrders/cancel.json", "{\"code\":1,\"msg\":\"\"}");
		PayActivity pay = open();
		pay.findViewById(R.id.pay_cancel_btn).performClick();
		settle();
		assertTrue(calls.contains("/UserOrders/cancel.json"));
		assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());
	}
}
