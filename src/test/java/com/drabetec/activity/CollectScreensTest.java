/*
 * Drives the face-collection screens under Robolectric. MainActivity's next button must ask for
 * settings when no project id exists. The ID card form must check its two fields in a fixed order.
 * DetectView's frame corners must change colour, and ResultActivity must show the liveness-failure
 * result. The form and the result screen share data through the CollectInfoInstance singleton; the
 * tests write it directly and read back what the screens stored.
 */
package com.drabetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.EditText;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.view.DetectView;
import com.galravo.facerecog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectScreensTest {

    @Test
    public void startWithoutProjectIdAsksForSettingsFirst() {
        // A fresh Robolectric app has no project id stored, so clicking next opens a confirm
        // dialog instead of starting a screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.login_btn_next).performClick();
        // Idling the main looper lets the click's dialog be created and shown before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您未填写项目ID，无法联网检测。是否跳转并设置?", shadowOf(dialog).getMessage().toString());
        // While the dialog waits for an answer, no activity has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // In this dialog the negative button is the one that leads to SettingActivity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void idCardFormChecksNameAndNumberBeforeTheSelfie() {
        IdCardInfoActivity activity = Robolectric.buildActivity(IdCardInfoActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.edit_name);
        EditText idcard = activity.findViewById(R.id.edit_idcard);

        // Each click runs the checks in order (empty name, name form, empty number, number form),
        // shows the toast of the first failing check and stops there.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.toast_null_name), ShadowToast.getTextOfLatestToast());

        // Latin letters fail the name check; the util test rejects "Tom" the same way.
        name.setText("Tom");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.toast_invalid_name), ShadowToast.getTextOfLatestToast());

        // The name is trimmed before it is checked and stored, as the stored value "张三" below
        // shows.
        name.setText(" 张三 ");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.toast_null_idcard), ShadowToast.getTextOfLatestToast());

        // A five-character number fails the number check, and still no activity has started.
        idcard.setText("12345");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.toast_invalid_idcard), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An 18-character number ending in X passes both checks, so PictureActivity starts and
        // both values land in CollectInfoInstance.
        idcard.setText("11010119900101123X");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(PictureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张三", CollectInfoInstance.getInstance().getName());
        assertEquals("11010119900101123X", CollectInfoInstance.getInstance().getIdcard());
    }

    @Test
    public void idCardFrameCornersTakeTheNewMatchColourOnTheNextDraw() {
        // Laying the view out at 1080x1920 gives it a size, so draw has a frame to paint.
        DetectView view = new DetectView(Robolectric.buildActivity(Activity.class).setup().get());
        view.layout(0, 0, 1080, 1920);
        final int[] corner = new int[1];
        // This canvas records only the paint colour of the latest drawRect call, and the test
        // treats that colour as the corner colour.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                corner[0] = paint.getColor();
            }
        };
        // The colour is applied at draw time: after showBorder(false) a draw paints #90EE90, and
        // after showBorder(true) the next draw paints #0788ca.
        view.showBorder(false);
        view.draw(canvas);
        assertEquals(Color.parseColor("#90EE90"), corner[0]);
        view.showBorder(true);
        view.draw(canvas);
        assertEquals(Color.parseColor("#0788ca"), corner[0]);
    }

    @Test
    public void failedLivenessShowsItsResultWithoutUpload() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With liveness marked failed, ResultActivity shows the body-fail label and the shared
        // compare status ends at -4.
        CollectInfoInstance.getInstance().setBodySuccess(false);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals(activity.getString(R.string.label_auth_body_fail),
                ((android.widget.TextView) activity.findViewById(R.id.result)).getText().toString());
        assertEquals(-4, CollectInfoInstance.getInstance().getiCompareSucess());
    }
}
