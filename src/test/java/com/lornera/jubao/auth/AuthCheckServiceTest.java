package com.lornera.jubao.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvolia.jubao.base.network.JBHResult;
import com.belvolia.jubao.base.repository.AccountRepository;
import com.lornera.jubao.TestBackend;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account-auth check the app registers for the modules ("jbh.ActAuthService"), asked as the module's repository asks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AuthCheckServiceTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        ProductInfo user = new ProductInfo();
        user.productCode = "77";
        user.productName = "13800000000";
        user.groupName = "token-77";
        EkApp.getInstance().login(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void refusalCodeAndTextReachTheModule() {
        backend.answer("10500", "2024", "请先完善个人信息", null, true);
        JBHResult<String> result = AccountRepository.doAuth(3, "P100", 2);
        assertTrue(backend.called("10500"));
        assertEquals(2024, result.getCode());
        assertEquals("请先完善个人信息", result.getMsg());
    }

    @Test
    public void passedCheckAnswersSuccess() {
        backend.ok("10500", null, true);
        JBHResult<String> result = AccountRepository.doAuth(3, "P100", null);
        assertEquals(1000, result.getCode());
    }
}
