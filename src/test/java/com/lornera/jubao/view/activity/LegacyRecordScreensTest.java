package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** Legacy record lists: the screen asks the SOAP server and lists what it answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyRecordScreensTest {

	private LegacyServer server;

	@Before
	public void setUp() throws Exception {
		server = new LegacyServer();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void depositsRecordListsTheWalletRecords() throws Exception {
		server.answer("{\"code\":0,\"msg\":\"\",\"data\":[{\"type\":1,\"status\":2,\"cash\":\"100.00\",\"remark\":\"\","
				+ "\"update_time\":\"2026-01-02\",\"insert_time\":\"2026-01-01\"}]}");
		DepositsRecordActivity activity = Robolectric.setupActivity(DepositsRecordActivity.class);
		RecordedRequest request = server.take();
		assertTrue(request.getBody().readUtf8().contains("walletsMoneyapprecordinfo"));
		ListView list = activity.findViewById(R.id.deposits_record_listView);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("充值", text(row, R.id.item_deposits_record_tv_name));
		assertEquals("+100.00元", text(row, R.id.item_deposits_record_tv_money));
		assertEquals("2026-01-02", text(row, R.id.item_deposits_record_tv_time));
		assertEquals("资金记录", ((TextView) activity.findViewById(R.id.common_title_text)).getText().toString());
	}

	@Test
	public void depositsRecordShowsTheServerMessageOnAnErrorCode() throws Exception {
		server.answer("{\"code\":1,\"msg\":\"no wallet\"}");
		DepositsRecordActivity activity = Robolectric.setupActivity(DepositsRecordActivity.class);
		server.take();
		assertEquals("no wallet", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((ListView) activity.findViewById(R.id.deposits_record_listView)).getAdapter());
	}
}
