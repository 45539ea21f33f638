/*
 * Drives PermissionHelper's single-permission and multi-permission requests against a Robolectric
 * activity, with grants and refusals set through the activity's shadow. A shared callback records
 * each answer as a string in a list. Each test then checks the order and number of callbacks by
 * comparing the list's toString form. Each test builds its own activity, and JUnit creates a fresh
 * test instance per method, so the list starts empty in every test.
 */
package com.lornera.jubao.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions as the card-binding screens ask them: granted goes on, refused sends the user to the app's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    /**
     * Answers are kept in arrival order, so "[]" after a request means the callback was not called
     * at all.
     */
    private final List<String> answers = new ArrayList<>();

    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied() {
            answers.add("denied");
        }
    };

    @Test
    public void grantedPermissionGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The grant is made through the shadow before the request, so the helper finds CAMERA
        // already held.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA, callback);
        assertEquals("[granted]", answers.toString());
        // Null here shows that a granted permission starts no settings screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionOpensTheAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity).denyPermissions(Manifest.permission.CAMERA);
        PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA, callback);
        // On a refusal the callback gets neither granted nor denied; the user gets a toast and the
        // settings page instead.
        assertEquals("[]", answers.toString());
        assertEquals("应用权限被拒绝，需要您手动开启权限！", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's own package, so the page opened is this app's details
        // page.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void severalPermissionsPassOnlyTogether() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        // Only CAMERA is granted at this point, so this first call records denied.
        PermissionHelper.requestPermissions(activity, callback, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        shadowOf(activity).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With READ_CONTACTS now granted too, the second call records granted, giving "[denied,
        // granted]".
        PermissionHelper.requestPermissions(activity, callback, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        assertEquals("[denied, granted]", answers.toString());
    }
}
