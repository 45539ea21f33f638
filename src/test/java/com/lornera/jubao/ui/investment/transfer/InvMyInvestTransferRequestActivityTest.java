/*
 * Robolectric tests for the transfer request screen, opened the way the order detail opens it: an
 * EkIntent carrying an InvestDetailHolder with the order and, optionally, one set of transfer
 * terms. The tests check how the terms are shown. They also check that commit needs the agreement
 * box and a confirmation before the transfer-apply answer opens a web view, and that an order with
 * no terms still opens.
 */
package com.lornera.jubao.ui.investment.transfer;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyTransferInfoBean;
import com.lornera.jubao.model.InvestDetailHolder;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvMyInvestTransferRequestActivityTest extends StartPathTest {

    /** Opens the request as the order detail does: the order and its transfer terms in one holder. */
    private InvMyInvestTransferRequestActivity open() {
        return open(true);
    }

    /**
     * withTerms false leaves transfers as an empty list rather than null, the case the last test
     * covers.
     */
    private InvMyInvestTransferRequestActivity open(boolean withTerms) {
        signIn("u1", "token-1", "13800000000");
        InvestDetailHolder holder = new InvestDetailHolder();
        holder.detail = new InvMyInvestDetailBean();
        holder.detail.orderId = "o1";
        holder.detail.holdAmt = 1000.0;
        holder.detail.interestAmt = 12.5;
        InvMyTransferInfoBean original = new InvMyTransferInfoBean();
        original.discount = "0%";
        original.discountPrice = 1012.5;
        original.recoverAmt = 1010.0;
        original.fee = 2.5;
        original.annRate = "7.00%";
        holder.transfers = new ArrayList<>();
        if (withTerms) {
            holder.transfers.add(original);
        }
        EkIntent intent = new EkIntent(RuntimeEnvironment.getApplication(), InvMyInvestTransferRequestActivity.class);
        // The whole holder travels as the intent param; the screen reads the order and its terms
        // from it.
        intent.putParam(holder);
        return Robolectric.buildActivity(InvMyInvestTransferRequestActivity.class, intent).setup().get();
    }

    @Test
    public void anAgreedTransferOpensTheDepositorysForm() throws Exception {
        // Stubbed before opening; the apply answer's url is what the web view receives.
        backend.ok("/order/transferApplay", "{\"url\":\"http://127.0.0.1/transfer\",\"formData\":\"t=1\"}", true);
        InvMyInvestTransferRequestActivity activity = open();
        // Amounts are shown with grouping and two places, 1012.5 as 1,012.50 and 1010.0 as
        // 1,010.00; the price line adds the discount in brackets.
        assertEquals("1,012.50", ((TextView) activity.findViewById(R.id.tv_transfer_request_current_amt)).getText().toString());
        assertEquals("1,012.50(原价0%)", ((TextView) activity.findViewById(R.id.tv_transfer_request_price)).getText().toString());
        assertEquals("1,010.00", ((TextView) activity.findViewById(R.id.tv_transfer_request_amount)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.cb_transfer_request_agree)).setChecked(true);
        // With the box checked, commit shows a confirm dialog; confirming sends the apply request,
        // and the web view starts after its answer.
        activity.findViewById(R.id.btn_transfer_request_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UniversalJsWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The url reaches the web view inside a WebViewSettingModel under the common extra.
        assertEquals("http://127.0.0.1/transfer",
                ((WebViewSettingModel) next.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).url);
    }

    @Test
    public void theTermsMustBeAgreedFirst() {
        InvMyInvestTransferRequestActivity activity = open();
        // Without the agreement box, commit only shows a toast and starts nothing.
        activity.findViewById(R.id.btn_transfer_request_commit).performClick();
        assertEquals("如对以上说明已清楚并同意，请勾选", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anOrderWithoutTransferTermsOpensAndItsFeeRowStaysQuiet() {
        InvMyInvestTransferRequestActivity activity = open(false);
        // Remembered so the test can show that tapping the fee row opens no dialog when there are
        // no terms.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.ll_transfer_request_fee).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
