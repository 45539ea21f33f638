/*
 * Opens the field editor, configured by a FieldConfig for the ID number, and drives its save
 * button through three outcomes. Empty input is refused locally, a server error keeps the screen
 * open with its message, and success closes it and updates the stored account.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.request.FieldConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Editing one profile field, here the ID number: empty input refused, then saved and stored locally. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActEditActivityTest extends StartPathTest {

    @Test
    public void savesTheIdNumberWithItsBirthday() throws Exception {
        signIn("u1", "token-1", "13800001234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActEditActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", new FieldConfig(2, "身份证号", "请输入身份证号", ""));
        ActEditActivity activity = Robolectric.buildActivity(ActEditActivity.class, intent).setup().get();
        EditText field = activity.findViewById(R.id.et_app_inputItem_text);
        assertEquals("请输入身份证号", String.valueOf(field.getHint()));

        activity.findViewById(R.id.tv_app_titlebar_right).performClick();
        // Empty input is rejected before any request, so no backend reply is needed for this
        // click.
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast());

        field.setText("110101199001011234");
        backend.answer("1011", "2001", "身份证号已被使用", null, false);
        activity.findViewById(R.id.tv_app_titlebar_right).performClick();
        waitFor(() -> "身份证号已被使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The 2001 error answer leaves the screen open, so the same screen can retry below.
        assertFalse(activity.isFinishing());

        backend.ok("1011", "{\"uid\":\"u1\"}", true);
        activity.findViewById(R.id.tv_app_titlebar_right).performClick();
        waitFor(activity::isFinishing);
        ProductInfo stored = EkApp.getInstance().getAccount();
        // The stored account holds the entered ID in bankName and, in bankCard, the 19900101 run
        // inside it reformatted; groupName keeps the token from signIn.
        assertEquals("110101199001011234", stored.bankName);
        assertEquals("1990-01-01", stored.bankCard);
        assertEquals("token-1", stored.groupName);
        assertTrue(backend.called("1011"));
    }
}
