package com.galravo.facerecog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class StatusFailActivity extends Activity {

	private Button btn_restar;
	
	private Button btn_redetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and button ids resolved by name through MResource.
		setContentView(MResource.getIdByName(getApplication(), "layout", "activity_status_fail"));
		initView();
	}

	private void initView() {
		btn_restar = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_restar"));
		btn_redetail = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_redetail"));
		btn_restar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes on the values this screen was started with, and hands its reply target to
				// FaceCollectActivity, so the comparison's result reaches this screen's caller.
				startActivity(new Intent(StatusFailActivity.this,FaceCollectActivity.class).putExtras(getIntent()).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();
			}
		});
	}
	
}
