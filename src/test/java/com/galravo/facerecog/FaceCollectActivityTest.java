/*
 * Tests the face-compare flow from a calling activity to the server's answer. A StarSdkMet built
 * on the caller receives keys, person data, codes and the compare URL through setValue. That call
 * starts FaceCollectActivity for result with request code 10. The capture screen reacts to
 * messages on mHandler: the fail and stop messages set the hint text and colour. The success
 * message, once a photo is cached, sends the signed request and returns the server's status and
 * message to the caller. PictureSelfCheckInstance is a singleton shared by the screen and the
 * tests, which fill its photo cache by reflection.
 */
package com.galravo.facerecog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drabetec.view.CameraView;

import com.galravo.security.JBHRSA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceCollectActivityTest {

    /**
     * Returns the intent started from a bare caller, after checking it was started for result with
     * request code 10.
     */
    private Intent launchFromCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new StarSdkMet(caller);
        // setValue starts the capture from the caller given to the constructor above.
        StarSdkMet.setValue("pub", "priv", "张三", "110101199001011234", "M001", "A001", "http://127.0.0.1:1/compare");
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(10, started.requestCode);
        return started.intent;
    }

    @Test
    public void callerStartsFaceCaptureWhichWaitsForAFace() {
        Intent intent = launchFromCaller();
        assertEquals(FaceCollectActivity.class.getName(), intent.getComponent().getClassName());
        // The name and URL passed to setValue travel as the "name" and "url" extras.
        assertEquals("张三", intent.getStringExtra("name"));
        assertEquals("http://127.0.0.1:1/compare", intent.getStringExtra("url"));

        FaceCollectActivity activity = Robolectric.buildActivity(FaceCollectActivity.class, intent).setup().get();
        // Idling runs the work posted during create before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.SurfaceView1) instanceof CameraView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cicle_mask).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.hint_msg)).getText().toString());
        // the face engine is not available here: no photo is taken and no answer is sent
        assertTrue(PictureSelfCheckInstance.getInstance().IsInit());
        assertEquals(null, PictureSelfCheckInstance.getInstance().getBmpCache());
        // Without a cached photo, the screen stays open and waits.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void retryAfterAFailedComparisonStartsFaceCaptureWithTheSameValuesForTheSameCaller() {
        // Copying the capture intent and pointing it at StatusFailActivity gives the fail screen
        // the same extras capture had.
        Intent failed = new Intent(launchFromCaller()).setClass(RuntimeEnvironment.getApplication(), StatusFailActivity.class);
        StatusFailActivity activity = Robolectric.buildActivity(StatusFailActivity.class, failed).setup().get();

        activity.findViewById(R.id.btn_restar).performClick();
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceCollectActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("张三", retry.getStringExtra("name"));
        assertEquals("http://127.0.0.1:1/compare", retry.getStringExtra("url"));
        // With FLAG_ACTIVITY_FORWARD_RESULT, the new capture screen's result goes to the fail
        // screen's caller, and the fail screen finishes itself.
        assertTrue((retry.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkMessagesShowTheirHintAndSuccessWithoutPhotoAsksAgain() {
        ActivityController<FaceCollectActivity> controller =
                Robolectric.buildActivity(FaceCollectActivity.class, launchFromCaller()).setup();
        FaceCollectActivity activity = controller.get();
        TextView hint = activity.findViewById(R.id.hint_msg);

        // PICTURE_AUTO_FAIL carries its hint in the message obj and shows it in the desc_erro
        // colour; PICTURE_STOP_SCAN below uses desc_right.
        activity.mHandler.sendMessage(Message.obtain(null, FaceCollectActivity.PICTURE_AUTO_FAIL, "请正对摄像头"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请正对摄像头", hint.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.desc_erro), hint.getCurrentTextColor());

        activity.mHandler.sendMessage(Message.obtain(null, FaceCollectActivity.PICTURE_STOP_SCAN, "已停止"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已停止", hint.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.desc_right), hint.getCurrentTextColor());

        // Success with an empty photo cache shows the picture_none toast and keeps the screen open
        // for another try.
        activity.mHandler.sendEmptyMessage(FaceCollectActivity.PICTURE_AUTO_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.picture_none), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Pausing the screen releases the shared checker, so IsInit turns false.
        controller.pause();
        assertFalse(PictureSelfCheckInstance.getInstance().IsInit());
    }

    @Test
    public void capturedFaceIsSentAndTheServerAnswerReturnsToTheCaller() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"message\":\"比对成功\"}"));
        server.start();
        // One generated pair fills both key arguments, so the request can really be encrypted and
        // signed before it is sent.
        Map<String, String> keys = JBHRSA.generateKeyPair();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new StarSdkMet(caller);
        StarSdkMet.setValue(keys.get("publicKey"), keys.get("privateKey"), "张三", "110101199001011234", "M001", "A001",
                server.url("/compare").toString());
        ActivityController<FaceCollectActivity> controller = Robolectric.buildActivity(FaceCollectActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        FaceCollectActivity activity = controller.get();

        // what the face engine leaves behind once it has taken a good photo
        java.lang.reflect.Field cache = PictureSelfCheckInstance.class.getDeclaredField("mBmpCache");
        cache.setAccessible(true);
        // Any bitmap in mBmpCache lets the success message go on to build and send the request.
        cache.set(PictureSelfCheckInstance.getInstance(), android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888));
        activity.mHandler.sendEmptyMessage(FaceCollectActivity.PICTURE_AUTO_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // merchantCode carries setValue's sixth argument; reqData, dataKey and strPhoto1 only need
        // to be non-empty, since their encrypted content varies.
        assertEquals("A001", body.getString("merchantCode"));
        assertTrue(body.getString("reqData").length() > 0);
        assertTrue(body.getString("dataKey").length() > 0);
        assertTrue(body.getString("strPhoto1").length() > 0);
        // The answer is handled asynchronously; up to 200 rounds of 20 ms sleep plus a looper
        // idle, about 4 s, wait for the screen to finish.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();
        controller.pause();

        assertTrue(activity.isFinishing());
        // The result code equals the caller's request code 10, and the result intent carries the
        // server's status 1 as resCode plus its message.
        assertEquals(10, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("resCode", 0));
        assertEquals("比对成功", shadowOf(activity).getResultIntent().getStringExtra("message"));
    }
}
