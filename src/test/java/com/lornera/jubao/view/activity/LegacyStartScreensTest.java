package com.lornera.jubao.view.activity;

import android.app.Activity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older-generation screens of the legacyA list start and lay out their views. */
public class LegacyStartScreensTest extends LegacyScreenTest {
	private void go(Class<? extends Activity> c) { org.junit.Assert.assertNotNull(Robolectric.buildActivity(c).setup().get().findViewById(android.R.id.content)); }
	@Test public void splash() { go(SplashActivity.class); }
	@Test public void main() { go(MainActivity.class); }
	@Test public void login() { go(LoginActivity.class); }
	@Test public void register() { go(RegisterActivity.class); }
	@Test public void register1() { go(RegisterActivity1.class); }
	@Test public void more() { go(MoreActivity.class); }
	@Test public void more1() { go(MoreActivity1.class); }
	@Test public void mySetting() { go(MySettingActivity.class); }
	@Test public void shouShi() { go(ShouShiPasswordActivity.class); }
	@Test public void note() { go(NoteActivity.class); }
	@Test public void myInsurance() { go(MyInsuranceActivity.class); }
}
