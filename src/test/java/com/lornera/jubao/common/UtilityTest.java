/*
 * Exercises the account storage of Utility in the main shared preferences, its input checks, its
 * number and phone formats, and its request signing.
 */
package com.lornera.jubao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lornera.jubao.domain.AccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityTest {

	@Test
	public void currentAccountIsStoredEncryptedAndCleared() {
		Application app = RuntimeEnvironment.getApplication();
		// A fresh Robolectric application holds no stored account, so the first read is null.
		assertNull(Utility.getCurrentAccount(app));
		Utility.setCurrentAccount(app, new AccountBean("42", "13800000000", "pw123abc", "张三"));
		String stored = Utility.getStringFromMainSP(app, "SP_MAIN_ACCOUNT_JSON");
		// The stored JSON must not show the mobile number in clear.
		assertFalse(stored.contains("13800000000"));
		AccountBean account = Utility.getCurrentAccount(app);
		assertEquals("42", account.getCustomerId());
		assertEquals("13800000000", account.getMobile());
		assertEquals("张三", account.getRealname());
		// Setting null clears the stored account, so the next read is null again.
		Utility.setCurrentAccount(app, null);
		assertNull(Utility.getCurrentAccount(app));
	}

	@Test
	public void inputRulesAndFormats() {
		assertTrue(Utility.isMatchPassword("abc123"));
		// A password needs both letters and digits, so a password of only digits or only letters
		// fails.
		assertFalse(Utility.isMatchPassword("123456"));
		assertFalse(Utility.isMatchPassword("abcdef"));
		assertTrue(Utility.isNull("  "));
		assertTrue(Utility.isEmail("a.b@c.com"));
		assertFalse(Utility.isEmail("a@b"));
		// The mobile number keeps its first three and last four digits. 1234.5 gets grouping and
		// two decimals, and 50000 reads as 5 followed by the unit 万.
		assertEquals("138****5678", Utility.getMobileFormat("13812345678"));
		assertEquals("1,234.50", Utility.getSepValue("1234.5"));
		assertEquals("1234.50", Utility.getPriceValue("1,234.5"));
		assertEquals("5万", Utility.getLargePriceValue("50000"));
		assertEquals("中", Utility.decodeUnicode("\\u4e2d"));
	}

	@Test
	public void signDependsOnOriginAndSeparator() {
		LinkedHashMap<String, Object> a = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> b = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> c = new LinkedHashMap<String, Object>();
		// Each empty map is signed differently: by separator style or by origin value. Each gets
		// its own 32-character sign, so both the separator and the value feed into it.
		Utility.addSign(a, "123456");
		Utility.addSignWithoutLine(b, "123456");
		Utility.addSign(c, "123457");
		String sign = (String) a.get("sign");
		assertEquals(32, sign.length());
		assertFalse(sign.equals(b.get("sign")));
		assertFalse(sign.equals(c.get("sign")));
	}
}
