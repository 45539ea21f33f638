/*
 * Collects a name, number, code and autcode from four text fields and, on the send button,
 * forwards them with the public and private keys from its own intent to FaceCollectActivity.
 * Layout and view ids are resolved by name through MResource instead of compile-time R constants.
 */
package com.galravo.facerecog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class IdComparActivity extends Activity {

	private Button btn_send;

	private EditText edt_name;

	private EditText edt_number;

	private EditText edt_code;

	private EditText edt_autcode;

	private String publickey;

	private String privatekey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up by name, so the id comes from the R class of whatever package the app runs
		// under.
		setContentView(MResource.getIdByName(getApplication(), "layout", "activity_id_compar"));
		Intent it = getIntent();
		publickey = it.getStringExtra("publickey");
		privatekey = it.getStringExtra("privatekey");
		Log.i("publickey", publickey);
		btn_send = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_send"));
		edt_name = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "edt_name"));
		edt_number = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "edt_number"));
		edt_code = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "edt_code"));
		edt_autcode = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "edt_autcode"));
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are trimmed; empty fields are forwarded as empty strings, not checked.
				String name = edt_name.getText().toString().trim();
				String number = edt_number.getText().toString().trim();
				String code = edt_code.getText().toString().trim();
				String autcode = edt_autcode.getText().toString().trim();
				try {
					Intent intent = new Intent();
					intent.setClass(IdComparActivity.this, FaceCollectActivity.class);
					intent.putExtra("publickey", publickey);
					intent.putExtra("privatekey", privatekey);
					intent.putExtra("name", name);
					intent.putExtra("number", number);
					intent.putExtra("code", code);
					intent.putExtra("autcode", autcode);
					startActivityForResult(intent, 1);
					// Finishing right after the launch keeps this screen off the back stack.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
