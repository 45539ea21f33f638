/*
 * Robolectric tests of the profile screen. One test fills a ProductInfo by hand and logs it in
 * through EkApp, to check which field feeds each row and how the ID and mobile numbers are masked.
 * The others use signIn and set rate, which selects how the ID row is shown. The avatar tests
 * grant or withhold the storage and camera permissions and pick the first dialog item. They then
 * return a bitmap as the camera result and check the upload's effect on the user object or the
 * toast.
 */
package com.lornera.jubao.ui.account.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.request.FieldConfig;
import com.lornera.jubao.view.activity.ActEditActivity;
import com.lornera.jubao.view.activity.AppPermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile: the signed-in user's fields, masked where they should be, and the editable name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActInfoActivityTest extends StartPathTest {

    /**
     * Reads the info text of a list-menu row.
     */
    private static String info(View row) {
        return ((TextView) row.findViewById(R.id.tv_app_listMenuItem_info)).getText().toString();
    }

    @Test
    public void showsTheUserAndOpensTheNameEditor() {
        // As the assertions show, startDate feeds the name row, bankName the ID row, productName
        // the mobile row and holderName the email row; email and city joined form the address row.
        ProductInfo user = new ProductInfo();
        user.productCode = "u1";
        user.groupName = "tok1";
        user.productName = "13800001234";
        user.startDate = "张三";
        user.rate = 1;
        user.bankName = "110101199001011234";
        user.holderName = "zhang@mail.example";
        user.email = "北京";
        user.city = "朝阳";
        user.enabled = false;
        EkApp.getInstance().login(user);

        ActInfoActivity profile = Robolectric.buildActivity(ActInfoActivity.class).setup().get();
        assertEquals("张三", info(profile.findViewById(R.id.listmenu_account_info_name)));
        // With rate 1, the 18 characters keep the first 5 and the last 3, with 10 stars between.
        assertEquals("11010**********234", info(profile.findViewById(R.id.listmenu_account_info_idcard)));
        // 13800001234 keeps its first 3 and last 4 digits, with 4 stars between.
        assertEquals("138****1234", info(profile.findViewById(R.id.listmenu_account_info_mobile)));
        assertEquals("zhang@mail.example", info(profile.findViewById(R.id.listmenu_account_info_email)));
        assertEquals("北京朝阳", info(profile.findViewById(R.id.listmenu_account_info_address)));

        // the row takes its clicks on its inner wrapper
        profile.findViewById(R.id.listmenu_account_info_name).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        // The editor receives a FieldConfig of type 1 holding the current name.
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(ActEditActivity.class.getName(), edit.getComponent().getClassName());
        FieldConfig field = (FieldConfig) edit.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals(1, field.type);
        assertEquals("张三", field.content);
    }

    @Test
    public void aShortOtherDocumentNumberIsShownOnce() {
        ProductInfo user = signIn("u1", "tok1", "13800001234");
        // With rate 4 and a four-character bankName, the ID row shows the value exactly as stored,
        // unmasked.
        user.rate = 4;
        user.bankName = "A123";
        ActInfoActivity profile = Robolectric.buildActivity(ActInfoActivity.class).setup().get();
        assertEquals("A123", info(profile.findViewById(R.id.listmenu_account_info_idcard)));
    }

    @Test
    public void photoTakenForTheAvatarIsUploadedAndKept() throws Exception {
        ProductInfo user = signIn("u1", "tok1", "13800001234");
        user.rate = 1;
        // Granting both permissions lets the click go straight to the picker dialog, instead of
        // the permission page seen in the last test.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        backend.ok("/account/uploadHeadPortrait", "{\"headImgUrl\":\"http://127.0.0.1:1/head.png\"}", true);
        ActInfoActivity profile = Robolectric.buildActivity(ActInfoActivity.class).setup().get();
        profile.findViewById(R.id.ll_account_info_icon).performClick();
        // The first dialog item starts an ACTION_IMAGE_CAPTURE request for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera returns its thumbnail under the data extra; a 4x4 bitmap is enough to trigger
        // the upload.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, shot);
        waitFor(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The returned headImgUrl is written to orderRemark on the same object that signIn
        // returned.
        assertEquals("http://127.0.0.1:1/head.png", user.orderRemark);
    }

    @Test
    public void aRefusedAvatarUploadShowsTheServersText() throws Exception {
        signIn("u1", "tok1", "13800001234").rate = 1;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The upload is refused with code 1001, and the server's message must appear as the toast.
        backend.answer("/account/uploadHeadPortrait", "1001", "头像文件过大", null, true);
        ActInfoActivity profile = Robolectric.buildActivity(ActInfoActivity.class).setup().get();
        profile.findViewById(R.id.ll_account_info_icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        waitFor(() -> backend.called("/account/uploadHeadPortrait"));
        assertEquals("头像文件过大", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarAsksForThePermissionsFirstThenOffersThePicker() throws Exception {
        signIn("u1", "tok1", "13800001234").rate = 1;
        ActInfoActivity profile = Robolectric.buildActivity(ActInfoActivity.class).setup().get();
        profile.findViewById(R.id.ll_account_info_icon).performClick();
        // Without granted permissions, the click starts AppPermissionRequestActivity for a result
        // with request code 9999.
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(AppPermissionRequestActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(9999, ask.requestCode);

        // Returning PERMISSIONS_GRANTED, even with no data intent, must bring up the picker
        // dialog.
        shadowOf(profile).receiveResult(ask.intent, AppPermissionRequestActivity.PERMISSIONS_GRANTED, null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
