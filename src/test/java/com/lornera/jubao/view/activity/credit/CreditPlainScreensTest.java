/*
 * Checks that a fixed set of screens can be started with no extras and no prepared server answers,
 * and that each stays open once created. Each class in the array is run through Robolectric's full
 * setup, and the test then asserts that it is not finishing. Three further screens are built the
 * same way, and their title bar text is read through the title helper and compared.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.loan.LoanBankCardAdd;
import com.lornera.jubao.view.activity.loan.LoanRepayFailActivity;
import com.lornera.jubao.view.activity.loan.LoanRepayInstructionActivity;
import com.lornera.jubao.view.activity.loan.LoanRepaySuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens that only show their layout (nothing in the app starts them): each opens when started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class CreditPlainScreensTest {

    @Test
    public void layoutOnlyScreensOpen() {
        Class<?>[] screens = {CreditBankcardLimitActivity.class, CreditFaceAuthActivity.class, CreditFaceRegActivity.class,
                CreditImmedRepayActivity.class, CreditOntimeRepayActivity.class, CreditOverdueActivity.class,
                CreditScanCardActivity.class, CreditTradeBorrowDetailActivity.class, CreditTradeCheckEvidenceActivity.class,
                LoanRepayFailActivity.class, LoanRepaySuccess.class};
        // The array holds raw Class<?> entries, so each one is cast to Class<Activity> before
        // building. Each assertion message is the class's simple name, so a failure names the
        // screen that closed itself during setup.
        for (Class<?> type : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) type).setup().get();
            assertFalse(type.getSimpleName(), screen.isFinishing());
        }
        assertEquals("还款交易详情", title(CreditRepayRecordDetailActivity.class));
        assertEquals("添加银行卡", title(LoanBankCardAdd.class));
        assertEquals("还款申请", title(LoanRepayInstructionActivity.class));
    }

    /**
     * The screen is built through setup before the title view is read, so the title has been set
     * by the time its text is taken from the middle text view of the title bar.
     */
    private static String title(Class<? extends Activity> type) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        return ((TextView) screen.findViewById(R.id.tv_app_titlebar_mid)).getText().toString();
    }
}
