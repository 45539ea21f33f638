/*
 * Stand-in for the liveness-detection SDK's capture screen (com.livedetect.LiveDetectActivity).
 * Face liveness needs the vendor's camera engine, which is not available here: the screen closes
 * at once with RESULT_CANCELED and no "result" bundle, so the caller gets no detection result.
 */
package com.livedetect;

import android.app.Activity;
import android.os.Bundle;

public class LiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
