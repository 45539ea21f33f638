/*
 * Builds a signed-in account by hand with a province and city already set, then checks the address
 * screen's save rules. The prefilled region is shown, but saving still asks for a pick. A pick
 * through two list dialogs replaces it, a detail line is then required, and the save request
 * closes the screen.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the address: province and city from the bundled list, a detail line, then saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActEditAddressActivityTest extends StartPathTest {

    @Test
    public void picksProvinceAndCityAndSavesTheAddress() throws Exception {
        ProductInfo user = new ProductInfo();
        user.productCode = "u1";
        user.groupName = "token-1";
        user.productName = "13800001234";
        // The region text joins email and city, so both set to "北京市" show as "北京市北京市".
        user.email = "北京市"; // province name as shown
        user.city = "北京市";
        EkApp.getInstance().login(user);
        ActEditAddressActivity activity = Robolectric.setupActivity(ActEditAddressActivity.class);
        TextView region = activity.findViewById(R.id.tv_account_edit_address_region);
        assertEquals("北京市北京市", region.getText().toString());

        activity.findViewById(R.id.tv_app_titlebar_right).performClick();
        // The prefilled region alone does not pass the save check; a choice made through the
        // dialogs is required.
        assertEquals("请选择省份城市", ShadowToast.getTextOfLatestToast());

        region.performClick();
        // The first dialog lists provinces and the second lists cities; items 2 and then 1 give
        // 广东省深圳市 from the bundled list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("广东省深圳市", region.getText().toString());
        activity.findViewById(R.id.tv_app_titlebar_right).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_account_edit_address_detail)).setText("科技园1号");
        backend.ok("1011", "{\"uid\":\"u1\",\"mobile\":\"13800001234\"}", true);
        activity.findViewById(R.id.tv_app_titlebar_right).performClick();
        waitFor(activity::isFinishing);
        assertTrue(backend.called("1011"));
        // After saving, the stored account still carries the token it was signed in with.
        assertEquals("token-1", EkApp.getInstance().getAccount().groupName);
    }
}
