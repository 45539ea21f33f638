/*
 * Checks what happens when a legacy screen opens while the server cannot be reached. The progress
 * dialog appears first, with the please-wait text. Once the failed call returns, the progress
 * dialog is dismissed and a network-failure alert is shown, and that alert's positive button opens
 * the wireless settings.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the older generation's base screen does around a server call: the progress dialog, and the network-failure prompt. */
public class LegacyBaseServicesTest extends LegacyScreenTest {

	@Test
	public void aCallShowsProgressAndAnUnreachableServerOffersTheNetworkSettings() throws Exception {
		server.shutdown(); // the server cannot be reached
		ActiveListActivity screen = Robolectric.setupActivity(ActiveListActivity.class);
		android.app.Dialog progress = null;
		// More than one dialog may have been shown, so the progress dialog is picked by whether it
		// has the progress message view; if several match, the last one wins.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.common_dialog_progress_msg) != null) progress = d;
		}
		assertEquals(screen.getString(R.string.please_wait),
				((TextView) progress.findViewById(R.id.common_dialog_progress_msg)).getText().toString());

		// Polls up to 250 times at 20 ms, about five seconds in all, running the main looper each
		// time so that the failed call's callback can post the alert.
		for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.net_fail_title), shadowOf(prompt).getTitle().toString());
		// The alert replaces the progress dialog instead of stacking on top of it.
		assertTrue(!progress.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}
}
