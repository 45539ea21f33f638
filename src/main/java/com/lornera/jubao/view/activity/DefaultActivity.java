/*
 * Concrete title-bar screen that adds nothing and runs only the inherited setup.
 */
package com.lornera.jubao.view.activity;

import android.os.Bundle;

public class DefaultActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
