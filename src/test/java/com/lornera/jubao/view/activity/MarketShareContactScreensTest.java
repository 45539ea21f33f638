/*
 * Tests the contact-invite screen with a fake contacts provider registered under the contacts
 * authority, plus the backend stub. With READ_CONTACTS granted, the screen lists the two fake
 * contacts under letter headers and fetches the invite link with 5102. Tapping a contact's share
 * button calls 1015, after which that row shows its info text. Without the permission, the screen
 * toasts, finishes and opens a fallback screen, whose button finishes it and reopens the invite
 * screen.
 */
package com.lornera.jubao.view.activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite phone contacts by SMS; the fallback screen when contacts cannot be read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class MarketShareContactScreensTest extends StartPathTest {

    /** The phone's contacts as the contacts provider returns them (columns by position, as the app reads them). */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Columns follow the requested projection, and each row's seven values fill them by
         * position. MatrixCursor.addRow throws if the app asks for a different number of columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{1, "Anna", "13900000001", "A", 11, 0L, "k1"});
            rows.addRow(new Object[]{2, "Bob", "13900000002", "B", 12, 0L, "k2"});
            return rows;
        }
        /**
         * Only query returns data; type lookup and writes return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void user() {
        // Each test runs signed in as u1 with token tok1.
        signIn("u1", "tok1", "13800000000");
    }

    @Test
    public void contactsAreListedByLetterAndOneIsInvited() throws Exception {
        // Granting READ_CONTACTS takes the screen down the listing path; the second test leaves it
        // out to reach the fallback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under the contacts authority makes the app's contacts URIs resolve to the
        // fake provider above.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        backend.ok("5102", "{\"invite_code\":\"https://invite.example/u1\"}", true).ok("1015", null, false);
        MarketShareContactActivity share = Robolectric.buildActivity(MarketShareContactActivity.class).setup().get();
        ListView list = share.findViewById(R.id.listview_market_share_contact);
        // A count of 4 means two letter headers (A and B) plus the two contacts; the wait also
        // requires the 5102 invite call.
        waitFor(() -> list.getAdapter().getCount() == 4 && backend.called("5102"));
        // Idling runs pending main-looper work before row views are built for the checks.
        idle();
        // Position 0 is header A, 1 is Anna, and 3 is Bob's row under header B.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("A", ((TextView) header.findViewById(R.id.tv_market_share_contact_group)).getText().toString());
        View anna = list.getAdapter().getView(1, null, list);
        assertEquals("Anna", ((TextView) anna.findViewById(R.id.tv_market_share_contact_name)).getText().toString());

        anna.findViewById(R.id.btn_market_share_contact_share).performClick();
        waitFor(() -> backend.called("1015"));
        // The row view is rebuilt on each poll, so the check sees the adapter's state after the
        // 1015 answer.
        waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.tv_market_share_contact_info).getVisibility() == View.VISIBLE);
        // Bob's share button stays visible, so only the invited row changes.
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.btn_market_share_contact_share).getVisibility());
    }

    @Test
    public void unreadableContactsOpenTheFallbackWhichRetries() throws Exception {
        // No permission is granted here, so the contacts cannot be read.
        backend.ok("5102", "{\"invite_code\":\"https://invite.example/u1\"}", true);
        MarketShareContactActivity share = Robolectric.buildActivity(MarketShareContactActivity.class).setup().get();
        waitFor(share::isFinishing);
        assertEquals("请先开启通讯录权限", ShadowToast.getTextOfLatestToast());
        Intent fail = shadowOf(share).getNextStartedActivity();
        assertEquals(MarketShareContactFailActivity.class.getName(), fail.getComponent().getClassName());

        MarketShareContactFailActivity fallback = Robolectric.buildActivity(MarketShareContactFailActivity.class, fail).setup().get();
        fallback.findViewById(R.id.btn_market_share_contact_fail_go).performClick();
        // The fallback's button finishes it and starts the invite screen again.
        assertTrue(fallback.isFinishing());
        assertEquals(MarketShareContactActivity.class.getName(), shadowOf(fallback).getNextStartedActivity().getComponent().getClassName());
    }
}
