/*
 * Gallery, a ContentProvider registered under MediaStore.AUTHORITY, answers each query with at
 * most one row built from the static path newest. newestImage sets that path, notifies the images
 * URI and runs 300 ms of main-looper time, so the screen's observer can query and react. The tests
 * check three cases: a picture in a camera folder brings up no dialog, one in a Screenshots folder
 * brings up a preview with the image and tv_service, and a screen destroyed between the notify and
 * the looper run shows nothing.
 */
package com.lornera.jubao.view.widget.share;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The screenshot helper every base screen starts: a new screenshot in the gallery brings up its preview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ScreenshotDetectorTest {

    private static Uri images() {
        // This is the URI whose change notification the screens react to.
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    private static File png(String dir) throws Exception {
        // a folder whose path names nothing but the gallery folder itself
        File folder = new File(java.nio.file.Files.createTempDirectory("gallery").toFile(), dir);
        // The nested folders given by dir are created before the file is written.
        folder.mkdirs();
        File file = new File(folder, "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40×40 PNG is written, so the preview has a decodable image to put into its
            // ImageView.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The system's media store as far as the helper reads it: the newest picture's path. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * The field is static so the test can set the path on the provider instance that
         * Robolectric creates. It is not reset between tests, so each test sets it before
         * notifying.
         */
        static String newest;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, but every row is filled positionally with
            // name, path and 1L, so the projection must have exactly three columns in that order.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            // When no path is set, the cursor comes back empty.
            if (newest != null) {
                // The file name comes from the last element of the stored path, for example
                // "shot.png".
                cursor.addRow(new Object[]{new File(newest).getName(), newest, 1L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The gallery gets a new picture, as the system's screenshot service adds one. */
    private static void newestImage(CreditNoticeDetailActivity activity, File file) {
        // The absolute path includes the folder name, such as ".../Pictures/Screenshots/shot.png".
        Gallery.newest = file.getAbsolutePath();
        // notifyChange with a null observer reaches every observer registered for the images URI.
        activity.getContentResolver().notifyChange(images(), null);
        // This advances the looper clock by 300 ms and runs the tasks that fall due in that
        // window, including delayed ones.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void newCapturesArePreviewedButOtherPicturesAreNot() throws Exception {
        // Registering the provider under the media authority sends the helper's queries on the
        // images URI to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The read permission is granted before the screen starts, so it is already in place when
        // the helper queries.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("title", "Notice").putExtra("content", "<p>n</p>");
        CreditNoticeDetailActivity activity = Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).setup().get();
        // This records the latest dialog as a baseline, so that assertSame can later prove that no
        // new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();

        newestImage(activity, png("DCIM/Camera"));
        // The picture in DCIM/Camera leaves the latest dialog unchanged.
        assertSame(before, ShadowDialog.getLatestDialog());

        newestImage(activity, png("Pictures/Screenshots"));
        Dialog preview = ShadowDialog.getLatestDialog();
        // The picture in Pictures/Screenshots brings up a new dialog that is showing.
        assertNotSame(before, preview);
        assertTrue(preview.isShowing());
        // The preview's ImageView must hold a drawable decoded from the written PNG.
        assertNotNull(((ImageView) preview.findViewById(R.id.img_content)).getDrawable());
        assertNotNull(preview.findViewById(R.id.tv_service));
    }

    @Test
    public void noPreviewOnAScreenClosedWhileTheCaptureIsWritten() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("title", "Notice").putExtra("content", "<p>n</p>");
        ActivityController<CreditNoticeDetailActivity> screen =
                Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).setup();
        Dialog before = ShadowDialog.getLatestDialog();

        // The path is set and notified directly instead of through newestImage, so the screen can
        // be torn down before the looper runs.
        Gallery.newest = png("Pictures/Screenshots").getAbsolutePath();
        screen.get().getContentResolver().notifyChange(images(), null);
        // Pause, stop and destroy run before any queued work, so the observer's reaction happens
        // only after the screen is gone.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The latest dialog is still the baseline, so no preview was shown for the destroyed
        // screen.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
