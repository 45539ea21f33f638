package com.lornera.jubao.credit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Input rules the credit forms (apply step 3, basic info) check before they send: contact names
 * in Chinese only, the minimum name/company widths, mobile and landline formats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditInputRulesTest {

    @Test
    public void contactNameFieldKeepsOnlyChineseText() {
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        CommonUtils.setChineseOnlyFilter(name);
        name.setText("张三");
        name.append("a");
        name.append("李a");
        assertEquals("张三", name.getText().toString());
        // the whole text decides, not its last character
        assertFalse(CommonUtils.isAllChinese("a张"));
        assertTrue(CommonUtils.isAllChinese("张三"));
    }

    @Test
    public void widthsAndPhoneFormats() {
        assertEquals(2.0, CommonUtils.getStringWidth("张三"), 0);
        assertEquals(1.0, CommonUtils.getStringWidth("Li"), 0);
        assertTrue(CommonUtils.isValidPhone("0", "13812345678"));
        assertFalse(CommonUtils.isValidPhone("0", "12812345678"));
        assertTrue(CommonUtils.isValidPhone("1", "010-12345678"));
        assertFalse(CommonUtils.isValidPhone("1", "12345678"));
    }
}
