/*
 * Tests the OCR scan screen and the path-based card decoders under Robolectric. The first test
 * starts ZOcrActivity with the extras built by scanIntent. It then checks the screen's views,
 * switches the capture mode and closes the screen. The second test passes an empty temp file to
 * OcrForPath's ID card and bank card decoders, then pumps the main looper until both callbacks
 * have answered. The third test checks that AppUtil.getPath returns the plain path of a file URI.
 */
package com.calbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.evrozo.ocr.scanner.callback.BankCardCallback;
import com.evrozo.ocr.scanner.callback.IDCardCallback;
import com.idcard.TRECAPI;
import com.idcard.TRECAPIImpl;
import com.idcard.TengineID;
import com.wzt.ocrlibrary.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZOcrActivityTest {

    /** The intent the app's OCR launcher builds for a scan. */
    private Intent scanIntent(TengineID engineId) {
        // The engine is set to support engineId before it goes into the intent, so the activity
        // receives an engine already configured for the card type under test.
        TRECAPI engine = new TRECAPIImpl();
        engine.TR_SetSupportEngine(engineId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZOcrActivity.class);
        // The two extras are keyed by class simple names; the first test's getTengineID check
        // shows the activity reads back the id stored under the second key.
        intent.putExtra(TRECAPI.class.getSimpleName(), engine);
        intent.putExtra(TengineID.class.getSimpleName(), engineId);
        // Mode 1 is the start mode; in it the take-picture button is hidden, and one click on the
        // mode button moves to mode 2, where that button shows.
        intent.putExtra("MODE", 1);
        return intent;
    }

    @Test
    public void idCardScanScreenRunsAndClosesWithoutResult() {
        // setup() runs create, start and resume, so the views below are checked as they stand
        // right after launch.
        ZOcrActivity activity = Robolectric.buildActivity(ZOcrActivity.class, scanIntent(TengineID.TIDCARD2)).setup().get();

        assertEquals(TengineID.TIDCARD2, activity.getTengineID());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scanboxview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.capture_takepic).getVisibility());

        activity.findViewById(R.id.capture_mode_change).performClick();
        assertEquals(2, activity.mode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.capture_takepic).getVisibility());

        // Closing before any scan leaves the result code at RESULT_CANCELED, which is also what
        // Activity reports when setResult was never called.
        activity.findViewById(R.id.capture_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void galleryPicturesGiveEmptyResultsWhenNothingIsRecognised() throws Exception {
        // The temp file has zero bytes, so neither decoder can recognise a card; the test expects
        // both callbacks to fire anyway, with null fields.
        File picture = File.createTempFile("card", ".jpg");
        OcrForPath ocr = new OcrForPath(RuntimeEnvironment.getApplication());
        // Slot 0 takes the ID card answer and slot 1 the bank card answer; array slots let the
        // anonymous callbacks write results the test method can read.
        final String[][] result = new String[2][];
        ocr.decodeTIDCARD2ByPath(picture.getPath(), new TRECAPIImpl(), new IDCardCallback() {
            @Override
            public void onIDFrontResult(String name, String sex, String nation, String birth, String address, String cardNo, Bitmap bmPhoto) {
                result[0] = new String[] {name, cardNo};
            }

            @Override
            public void onIDBackResult(String issue, String period, Bitmap bitmap) {
                // A back-side answer fills a one-element array, which fails the length check
                // below, so only a front-side answer passes.
                result[0] = new String[] {"back"};
            }
        });
        ocr.decodeTIDBANKByPath(picture.getPath(), new TRECAPIImpl(), new BankCardCallback() {
            @Override
            public void onBankResult(String number, String org, String orgCode, String name, String type, Bitmap bmPhoto) {
                result[1] = new String[] {number, org};
            }
        });
        // Each of up to 100 rounds sleeps 20 ms of real time and advances the main looper 20 ms,
        // about 2 s in all, so callbacks arrive whether they come from another thread or through
        // the looper; the loop ends as soon as both slots are filled.
        for (int i = 0; i < 100 && (result[0] == null || result[1] == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, result[0].length);
        assertNull(result[0][0]);
        assertNull(result[0][1]);
        assertNull(result[1][0]);
        assertNull(result[1][1]);
    }

    @Test
    public void pathOfAFileUri() {
        // For a file URI the path part comes back unchanged.
        assertEquals("/sdcard/a.jpg", AppUtil.getPath(RuntimeEnvironment.getApplication(), android.net.Uri.parse("file:///sdcard/a.jpg")));
    }
}
