package com.lornera.jubao.view.activity;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Shared set-up of the older screens' tests: a loopback SOAP/HTTP server for each test, stopped after it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class LegacyScreenTest {

	protected LegacyServer server;

	@Before
	public void startLegacyServer() throws Exception {
		server = new LegacyServer();
	}

	@After
	public void stopLegacyServer() throws Exception {
		server.shutdown();
	}
}
