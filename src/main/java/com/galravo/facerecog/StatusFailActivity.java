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
				// Started with no extras and not for result, so every value FaceCollectActivity
				// reads from the intent is null.
				startActivity(new Intent(getApplicationContext(),FaceCollectActivity.class));
			}
		});
	}
	
}
