/*
 * Builds, shows and clicks a flat-styled message box on a Robolectric activity, checking that the
 * title, content and positive label reach the inflated view and that the click listener runs. The
 * test first registers the application with AppCtxProxy and a factory for MsgBoxBuilder, then goes
 * through DialogBuilder.from. It must idle the main looper after show before reading the view.
 */
package com.belvolia.fincloud.mobile.lib.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.lib.R;
import com.belvolia.fincloud.mobile.lib.app.AppCtxProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgBoxBuilderTest {

    @Test
    public void messageDialogShowsItsTextsAndItsButtonsCallBack() {
        // As the app's base context registers them.
        AppCtxProxy.register(RuntimeEnvironment.getApplication());
        // The factory hands DialogBuilder.from a builder bound to the context it is given, which
        // here is the activity.
        BuilderFactory.register(MsgBoxBuilder.class, new BuilderFactory() {
            @Override
            public DialogBuilder create(Context context) {
                return new MsgBoxBuilder(context);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();

        DialogBox box = DialogBuilder.from(activity, MsgBoxBuilder.class)
                .withStyle(MsgBoxBuilder.STYLE_FLAT)
                .setTitle("Notice")
                .setContent("Open an account first")
                .setPositiveBtn("Open", new DialogBuilder.OnDialogBoxClickListener() {
                    @Override
                    public void onClick(DialogBox dialog, View view) {
                        clicks.add("open");
                        // Dismissing inside the listener is what the final isShowing check relies
                        // on.
                        dialog.dismiss();
                    }
                })
                .build();
        box.show();
        // show posts work to the main looper; idling it runs that work before the dialog view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View view = box.getDialogView();
        assertEquals("Notice", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Open an account first", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        // Only a positive button was set, so the negative one is expected to be GONE.
        assertEquals(View.GONE, view.findViewById(R.id.btn_negative).getVisibility());
        TextView open = view.findViewById(R.id.btn_positive);
        assertEquals("Open", open.getText().toString());

        open.performClick();
        // The listener appends to clicks, so a single click leaves "open" as its first entry.
        assertEquals("open", clicks.get(0));
        assertTrue(!box.isShowing());
    }
}
