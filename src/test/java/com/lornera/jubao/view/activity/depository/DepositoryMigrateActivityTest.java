/*
 * Checks the custodial account-migration page: it masks the signed-in user's name, ID number and
 * bank card, then on confirm posts to the migration endpoint and hands the returned URL and form
 * data to a web page. The @Before step seeds the user fields and the card-detail reply, then waits
 * for the bank name, so each test starts with the screen loaded. A second test scripts a refusal
 * and checks that the page stays open.
 */
package com.lornera.jubao.view.activity.depository;

import android.content.Intent;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.view.widget.ListMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account migration: the user's name, ID and card shown masked; confirming posts the migration form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class DepositoryMigrateActivityTest extends StartPathTest {

    private DepositoryMigrateActivity migrate;

    @Before
    public void open() throws Exception {
        // The page reads the holder's name from startDate and the ID number from bankName on the
        // signed-in user's ProductInfo, so these fields carry the values the masks are checked
        // against.
        ProductInfo me = signIn("u1", "tok1", "13800000000");
        me.startDate = "王小明";
        me.rate = 1;
        me.bankName = "440301199001011234";
        // The card detail reply supplies both the card number to be masked and the bank name used
        // as the load signal below.
        backend.ok("/account/bankCard/detail", "{\"cardNo\":\"6222020200001234\",\"bankName\":\"工商银行\"}", true);
        migrate = Robolectric.buildActivity(DepositoryMigrateActivity.class).setup().get();
        // The bank name comes from the same reply as the card number, so its arrival means both
        // rows have been filled.
        waitFor(() -> "工商银行".equals(info(R.id.depository_transfer_bank_name)));
    }

    /**
     * Reads the right-hand value of a ListMenuItem row by view id.
     */
    private String info(int id) {
        return ((ListMenuItem) migrate.findViewById(id)).getInfo();
    }

    @Test
    public void showsMaskedIdentityAndPostsTheMigrationForm() throws Exception {
        // As asserted: the name loses its first character; the 18-digit ID keeps its first five
        // and last three digits with ten stars between; the 16-digit card keeps four digits at
        // each end with eight stars between.
        assertEquals("*小明", info(R.id.depository_transfer_full_name));
        assertEquals("44030**********234", info(R.id.depository_transfer_id_number));
        assertEquals("身份证号", ((ListMenuItem) migrate.findViewById(R.id.depository_transfer_id_number)).getText());
        assertEquals("6222********1234", info(R.id.depository_transfer_bankcard_number));

        // The migration reply is scripted only here, after setup, because only this test confirms
        // successfully.
        backend.ok("/account/migrateBindCard", "{\"url\":\"http://127.0.0.1/dep/migrate\",\"formData\":\"uid=u1\"}", true);
        migrate.findViewById(R.id.depository_transfer_confirm_correct).performClick();
        waitFor(migrate::isFinishing);
        Intent web = shadowOf(migrate).getNextStartedActivity();
        // The reply's url and formData travel to the web page inside a WebViewSettingModel under
        // the INTENT_KEY_PARAM_COMMEN extra.
        WebViewSettingModel page = (WebViewSettingModel) web.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("http://127.0.0.1/dep/migrate", page.url);
        assertEquals("uid=u1", page.formData);
        // Confirming the migration must not also call the trade-password endpoint.
        assertFalse(backend.called("/account/tradePwd/update"));
    }

    @Test
    public void refusedMigrationShowsTheReasonAndStays() throws Exception {
        // Code 2001 with a message scripts a refusal, and that message is expected verbatim as the
        // toast.
        backend.answer("/account/migrateBindCard", "2001", "银行卡信息有误", null, false);
        migrate.findViewById(R.id.depository_transfer_confirm_correct).performClick();
        waitFor(() -> "银行卡信息有误".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the page stays open instead of finishing.
        assertFalse(migrate.isFinishing());
        assertTrue(backend.called("/account/migrateBindCard"));
    }
}
