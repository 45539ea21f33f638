/*
 * Checks the invest tab, which loads the fixed-term list as a signed form request and the fund
 * list as a SOAP call once the fund tab is tapped. The list view is shared by both tabs and keeps
 * a pull-to-refresh header at position 0, so data rows start at position 1. Tapping a row opens a
 * project or fund detail, or shows a toast for a sold-out project. The term answer is queued raw,
 * the fund answer through server.answer, and each request is taken before the list is read.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The legacy invest tab: fixed-term list (signed GET) and fund list (SOAP), each row opening its detail. */
public class LegacyInvestTabTest extends LegacyScreenTest {

	@Test
	public void termListOpensAProjectAndTheFundTabOpensAFund() throws Exception {
		// P3 has status 1 and shares left, so it can be opened. P4 has status 2 and share_amt "0",
		// so it is treated as sold out.
		server.server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"data\":["
				+ "{\"id\":\"P3\",\"invm_proj_name\":\"Term 90\",\"ann_rev_desc\":\"6.5\",\"status\":1,\"share_amt\":\"100\"},"
				+ "{\"id\":\"P4\",\"invm_proj_name\":\"Term 30\",\"ann_rev_desc\":\"5\",\"status\":2,\"share_amt\":\"0\"}]}"));
		InvestmentActivity tab = Robolectric.setupActivity(InvestmentActivity.class);
		RecordedRequest get = server.take();
		// The request carries the user id followed by a sign parameter, and the path names the
		// project-list endpoint.
		assertTrue(get.getPath().endsWith("mobile/api/getProjList") && get.getBody().readUtf8().contains("user_id=77&sign="));
		ListView list = tab.findViewById(R.id.list_invest);
		// position 0 is the pull-to-refresh header
		list.performItemClick(null, 1, 1);
		// Row 1 is P3, and its id is passed to the detail screen as KEY_ID.
		Intent project = shadowOf(tab).getNextStartedActivity();
		assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
		assertEquals("P3", project.getStringExtra("KEY_ID"));
		// Row 2 is P4: no screen opens and the sold_out text is shown as a toast instead.
		list.performItemClick(null, 2, 2);
		assertEquals(tab.getString(R.string.sold_out), ShadowToast.getTextOfLatestToast());

		// The fund answer is queued before the tab click, because the click sends the SOAP call at
		// once.
		server.answer("{\"content\":[{\"id\":\"1\",\"product_id\":\"F8\",\"short_description\":\"Money fund\","
				+ "\"seven_day_rate\":\"3.1000\",\"mount_million\":\"0.8500\",\"purchase_amount\":\"100\",\"fundtype\":\"1\"}]}");
		tab.findViewById(R.id.fund_invest_frame).performClick();
		assertTrue(server.take().getBody().readUtf8().contains("fundplatformHxfundappjijin"));
		// The same list now holds fund rows, and row 1 opens the fund detail with product_id, not
		// id, as KEY_PRODUCT_ID.
		list.performItemClick(null, 1, 1);
		Intent fund = shadowOf(tab).getNextStartedActivity();
		assertEquals(FundDetailActivity.class.getName(), fund.getComponent().getClassName());
		assertEquals("F8", fund.getStringExtra("KEY_PRODUCT_ID"));
	}

	@Test
	public void fundTabShowsARateWithOneDecimal() throws Exception {
		// An empty term list, so the tab starts with no rows before the fund tab is opened.
		server.server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"data\":[]}"));
		InvestmentActivity tab = Robolectric.setupActivity(InvestmentActivity.class);
		// The term request has to be taken so that the next take returns the fund request.
		server.take();
		server.answer("{\"content\":[{\"id\":\"1\",\"product_id\":\"F9\",\"short_description\":\"Money fund\","
				+ "\"seven_day_rate\":\"3.5\",\"mount_million\":\"0.8500\",\"purchase_amount\":\"100\",\"fundtype\":\"1\"}]}");
		tab.findViewById(R.id.fund_invest_frame).performClick();
		server.take();
		ListView list = tab.findViewById(R.id.list_invest);
		// position 0 is the pull-to-refresh header
		android.view.View row = list.getAdapter().getView(1, null, list);
		// "3.5" is shown as it was sent: it is not padded to four places like "3.1000" in the
		// other test.
		assertEquals("3.5", ((android.widget.TextView) row.findViewById(R.id.item_profit)).getText().toString());
	}
}
