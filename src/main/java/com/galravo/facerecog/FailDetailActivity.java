/*
 * Shows the fail-detail layout and does nothing else.
 */
package com.galravo.facerecog;

import android.app.Activity;
import android.os.Bundle;

public class FailDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fail_detail);
	}

}
