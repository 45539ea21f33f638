/*
 * Shows and cancels a loading dialog made through the progress BuilderFactory, checking the
 * message text, the showing state before and after, and that the cancel listener receives the same
 * Progress. The factory for JBHLoadingBuilder must be registered before BuilderFactory.create is
 * called. The last assertion shows that create yields null for a builder class with no
 * registration.
 */
package com.belvolia.fincloud.mobile.lib.view.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.belvolia.jubao.base.view.loading.JBHLoadingBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuilderFactoryTest {

    @Test
    public void loadingDialogShowsAndHides() {
        // As the app's base context registers it.
        BuilderFactory.register(JBHLoadingBuilder.class, new BuilderFactory() {
            @Override
            public ProgressBuilder create(Context c) {
                return new JBHLoadingBuilder(c);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Progress> cancelled = new ArrayList<>();

        Progress progress = BuilderFactory.create(activity, JBHLoadingBuilder.class)
                .setMsg("Loading")
                .setOnProgressListener(new ProgressListener() {
                    // onShow and onProgress are left empty; only the cancel callback is checked.
                    @Override
                    public void onShow(Progress p) {
                    }

                    @Override
                    public void onProgress(int value) {
                    }

                    @Override
                    public void onCancel(Progress p) {
                        cancelled.add(p);
                    }
                })
                .build();
        progress.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.isShowing());
        // getLatestDialog is the most recently shown dialog, here the loading one; its message
        // view comes from the base module's layout.
        TextView msg = ShadowDialog.getLatestDialog().findViewById(com.belvolia.jubao.base.R.id.base_tv_loading_msg);
        assertEquals("Loading", msg.getText().toString());

        // The assertions below expect cancel to hide the dialog and to pass this same Progress to
        // onCancel; idling first lets posted work finish.
        progress.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals(progress, cancelled.get(0));
        // A builder class nobody registered gives nothing.
        assertNull(BuilderFactory.create(activity, ProgressDialogBuilder.class));
    }
}
