package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.credit.CreditServer;
import com.lornera.jubao.model.ProductInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Shared set-up of the credit screens' tests: the credit server of the run and a signed-in credit user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public abstract class CreditScreenTest {
    protected CreditServer server;
    protected ProductInfo user;

    @Before
    public void signInOnCreditServer() throws Exception {
        // the bus outlives each test's app: a borrow ended in an earlier test would leave its sticky reload
        EventBus.getDefault().removeAllStickyEvents();
        server = CreditServer.shared();
        user = CreditScreens.signIn();
    }
}
