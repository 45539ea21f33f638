/*
 * Tests the web page's ID-image pick from end to end. JsBridge.launchOcr starts OCRJBHActivity
 * with the OCR type. The test then answers that screen's gallery request with a small PNG it
 * writes to the cache directory. The web view must then be asked to evaluate a call to
 * postSelectedIdCardPath with a non-empty argument.
 */
package com.lornera.jubao.ui.fundocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page's ID-card image pick: the picked image reaches the page's selected-image function. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class JsBridgeTest extends StartPathTest {

    @Test
    public void pickedIdImageIsPostedToThePage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(host);
        // The OCR type 3 passed here must come back as the OCRType extra.
        new JsBridge(host, page).launchOcr(3);

        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(OCRJBHActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(3, start.getIntExtra("OCRType", 0));
        OCRJBHActivity ocr = Robolectric.buildActivity(OCRJBHActivity.class, start).setup().get();
        // the screen also asks for the camera; the gallery pick is the request for code 13
        ShadowActivity.IntentForResult pick;
        // Takes the for-result requests in order until one has code 13. If no such request exists,
        // pick becomes null and the loop fails.
        do {
            pick = shadowOf(ocr).getNextStartedActivityForResult();
        } while (pick.requestCode != 13);

        File image = new File(host.getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8x8 bitmap is enough to give the screen a real image file it can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered against the same intent that was started for code 13.
        shadowOf(ocr).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:postSelectedIdCardPath(\""));
        // Being longer than the call with empty quotes means some path was put between the quotes.
        assertTrue(js.length() > "javascript:postSelectedIdCardPath(\"\")".length());
    }
}
