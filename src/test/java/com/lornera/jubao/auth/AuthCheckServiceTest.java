/*
 * Calls AccountRepository.doAuth the way a module would, with the fake backend answering service
 * 10500, and checks that the result carries what the backend said. Each test signs in user 77
 * first.
 */
package com.lornera.jubao.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvolia.jubao.base.network.JBHResult;
import com.belvolia.jubao.base.repository.AccountRepository;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account-auth check the app registers for the modules ("jbh.ActAuthService"), asked as the module's repository asks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AuthCheckServiceTest extends StartPathTest {

    @Before
    public void signInUser() {
        signIn("77", "token-77", "13800000000");
    }

    @Test
    public void refusalCodeAndTextReachTheModule() {
        // The refusal code arrives as the string "2024" and leaves as the int 2024, with its
        // message unchanged.
        backend.answer("10500", "2024", "请先完善个人信息", null, true);
        JBHResult<String> result = AccountRepository.doAuth(3, "P100", 2);
        assertTrue(backend.called("10500"));
        assertEquals(2024, result.getCode());
        assertEquals("请先完善个人信息", result.getMsg());
    }

    @Test
    public void passedCheckAnswersSuccess() {
        backend.ok("10500", null, true);
        // The check still succeeds with a null last argument, and the result reports code 1000.
        JBHResult<String> result = AccountRepository.doAuth(3, "P100", null);
        assertEquals(1000, result.getCode());
    }
}
