package com.lornera.jubao.view.activity.depository.unbind;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Unbinding a bank card: three photos taken and uploaded, the request sent; swiping up shows the example. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class UnbindHomeActivityTest extends StartPathTest {

    private static final String UPLOAD = "/account/unbindCardFile/upload";
    private UnbindHomeActivity unbind;

    @Before
    public void open() {
        signIn("u1", "tok1", "13800000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        unbind = Robolectric.buildActivity(UnbindHomeActivity.class).setup().get();
    }

    private int uploads() {
        synchronized (backend.calls) {
            return (int) backend.calls.stream().filter(UPLOAD::equals).count();
        }
    }

    private void takePhoto(int frame, int type) throws Exception {
        backend.ok(UPLOAD, "{\"type\":" + type + ",\"path\":\"/unbind/" + type + ".jpg\"}", true);
        int toasts = ShadowToast.shownToastCount();
        unbind.findViewById(frame).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(0);
        if (type == 1) {
            // the handheld photo first shows how to hold the card
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_takephoto).performClick();
        }
        ShadowActivity.IntentForResult camera = shadowOf(unbind).getNextStartedActivityForResult();
        shadowOf(unbind).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        waitFor(() -> uploads() == type && ShadowToast.shownToastCount() > toasts);
        assertEquals("图片上传成功！", ShadowToast.getTextOfLatestToast());
    }

    private String submit() {
        unbind.findViewById(R.id.unbind_btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void threePhotosUploadedThenTheRequestIsSent() throws Exception {
        assertEquals("手持证件照异常，请重新拍照或选取", submit());
        takePhoto(R.id.unbind_fl_top, 1);
        assertEquals("证件正面照异常，请重新拍照或选取", submit());
        takePhoto(R.id.unbind_fl_idcard_forward, 2);
        takePhoto(R.id.unbind_fl_idcard_back, 3);
        assertFalse(backend.called("/account/unbindCardApply"));

        backend.ok("/account/unbindCardApply", "\"ok\"", true);
        submit();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        waitFor(unbind::isFinishing);
        assertEquals("解绑信息提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        assertEquals(1, shadowOf(unbind).getResultIntent().getIntExtra("resultMsg", 0));
    }

    @Test
    public void failedUploadOffersARetry() throws Exception {
        backend.answer(UPLOAD, "2001", "上传失败", null, false);
        unbind.findViewById(R.id.unbind_fl_idcard_back).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(unbind).getNextStartedActivityForResult();
        shadowOf(unbind).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        waitFor(() -> unbind.findViewById(R.id.unbind_tv_mask_back).getVisibility() == android.view.View.VISIBLE);

        backend.ok(UPLOAD, "{\"type\":3,\"path\":\"/unbind/3.jpg\"}", true);
        unbind.findViewById(R.id.unbind_tv_mask_back).performClick();
        waitFor(() -> unbind.findViewById(R.id.unbind_tv_mask_back).getVisibility() == android.view.View.GONE);
        assertEquals(2, uploads());
    }

    @Test
    public void swipingUpOpensTheExample() {
        long t = SystemClock.uptimeMillis();
        unbind.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        unbind.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        unbind.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 480, 0));
        Intent example = shadowOf(unbind).getNextStartedActivity();
        assertEquals(UnbindExampleActivity.class.getName(), example.getComponent().getClassName());
        Robolectric.buildActivity(UnbindExampleActivity.class, example).setup();
    }
}
