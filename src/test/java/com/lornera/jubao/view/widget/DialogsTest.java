/*
 * Four tests use CreditNoticeDetailActivity as the host and check the app's dialogs. They cover
 * the base screen's showDialog and showDialogWithThreeButtons, CustomDialog's payment confirm
 * dialog, and DialogBuilder2 dialogs built with MsgBoxBuilder2 and with ListBoxDialogBuilder. The
 * base-screen dialogs are fetched with ShadowDialog.getLatestDialog, while the others come back
 * from their own calls. Each test clicks views by id and then checks which callbacks ran, in which
 * order, and whether the dialog still shows.
 */
package com.lornera.jubao.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;
import com.lornera.jubao.view.custom.CustomDialog;
import com.lornera.jubao.view.widget.dialog.BaseDialog;
import com.lornera.jubao.view.widget.dialog.DialogBuilder2;
import com.lornera.jubao.view.widget.dialog.ListBoxDialogBuilder;
import com.lornera.jubao.view.widget.dialog.MsgBoxBuilder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's dialogs as its screens open them: the base screen's confirm dialogs and the builder dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class DialogsTest {

    /**
     * This builds and fully sets up the host screen with the title and HTML content extras it is
     * launched with.
     */
    private CreditNoticeDetailActivity screen() {
        Intent intent = new Intent().putExtra("title", "Notice").putExtra("content", "<p>n</p>");
        return Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void confirmDialogOfTheBaseScreenCallsBackAndCloses() {
        CreditNoticeDetailActivity activity = screen();
        // One list records clicks from both dialogs in this test, so the final check covers the
        // order across them.
        final List<String> clicks = new ArrayList<>();
        // The arguments are title, button text, null and the ok listener.
        activity.showDialog("Unbind this card?", "Unbind", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("ok");
            }
        });
        // The dialog is not returned by the call, so it is taken as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Unbind this card?", ((TextView) dialog.findViewById(R.id.tv_app_confirm_title)).getText().toString());
        Button ok = (Button) dialog.findViewById(R.id.btn_app_confirm_ok);
        assertEquals("Unbind", ok.getText().toString());

        // Clicking ok must both run the listener and close the dialog.
        ok.performClick();
        assertEquals(Arrays.asList("ok"), clicks);
        assertFalse(dialog.isShowing());

        // the three-button form: the link keeps it open, cancel closes it
        activity.showDialogWithThreeButtons("Risk test", "Take the test first", "Later", "Go", "Why?",
                new View.OnClickListener() {
                    // The first listener is recorded as "right", and in this test it is the one
                    // the cancel button runs.
                    @Override
                    public void onClick(View v) {
                        clicks.add("right");
                    }
                }, new View.OnClickListener() {
                    // The second listener, recorded as "left", is not triggered by any click in
                    // this test.
                    @Override
                    public void onClick(View v) {
                        clicks.add("left");
                    }
                }, new View.OnClickListener() {
                    // The third listener belongs to the link line below the message.
                    @Override
                    public void onClick(View v) {
                        clicks.add("link");
                    }
                });
        // The three-button dialog is a new dialog, so the latest one is fetched again.
        dialog = ShadowDialog.getLatestDialog();
        TextView link = (TextView) dialog.findViewById(R.id.tv_app_link);
        assertEquals("Why?", link.getText().toString());
        // The link row is visible because a link text was given.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_app_link).getVisibility());
        link.performClick();
        // After the link click the dialog still shows, and "link" has been recorded.
        assertTrue(dialog.isShowing());
        // The cancel button runs the first listener ("right") and closes the dialog.
        dialog.findViewById(R.id.btn_app_confirm_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The full order is: ok from the first dialog, then link, then right from the cancel
        // click.
        assertEquals(Arrays.asList("ok", "link", "right"), clicks);
    }

    @Test
    public void paymentConfirmDialogHandsOverTheSixCharacters() {
        CreditNoticeDetailActivity activity = screen();
        final List<Object> entered = new ArrayList<>();
        // showConfirePaymentDialog returns the dialog it shows, and the listener receives the
        // clicked view.
        Dialog dialog = new CustomDialog(activity).showConfirePaymentDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered password is carried in the clicked view's tag, so the tag is what
                // gets recorded.
                entered.add(v.getTag());
            }
        });
        ((EditText) dialog.findViewById(R.id.confirm_payment_dialog_password_ed)).setText("123456");
        dialog.findViewById(R.id.confirm_payment_dialog_sure_btn).performClick();
        // The sure button closes the dialog and hands over the six typed characters "123456" as
        // the tag.
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("123456"), entered);
    }

    @Test
    public void messageBoxButtonsCallBack() {
        CreditNoticeDetailActivity activity = screen();
        final List<String> clicks = new ArrayList<>();
        // DialogBuilder2.create picks the builder class, the setters configure it, and build
        // returns a BaseDialog that is shown only once show is called.
        BaseDialog dialog = DialogBuilder2.create(activity, MsgBoxBuilder2.class)
                .setTitle("Authorise")
                .setMessage("Your account is not authorised yet")
                .setNegativeButton("Cancel", new DialogBuilder2.OnButtonClickListener() {
                    @Override
                    public void onClick(BaseDialog d, View view) {
                        clicks.add("cancel");
                        // The listener dismisses the dialog itself, so the later check that the
                        // dialog is closed holds because of this call.
                        d.dismiss();
                    }
                })
                .setPositiveButton("Authorise", new DialogBuilder2.OnButtonClickListener() {
                    @Override
                    public void onClick(BaseDialog d, View view) {
                        clicks.add("go");
                        d.dismiss();
                    }
                }).build();
        dialog.show();
        assertEquals("Authorise", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Your account is not authorised yet", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The title and the positive button both read "Authorise", so each text is checked against
        // its own view id.
        assertEquals("Authorise", ((TextView) dialog.findViewById(R.id.btn_positive)).getText().toString());

        dialog.findViewById(R.id.btn_positive).performClick();
        // Only the positive listener ran.
        assertEquals(Arrays.asList("go"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listBoxReportsThePickedRow() {
        CreditNoticeDetailActivity activity = screen();
        // It starts at -1, so a callback that never fires fails the check.
        final int[] picked = {-1};
        BaseDialog dialog = DialogBuilder2.create(activity, ListBoxDialogBuilder.class)
                .setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("Camera", "Album")))
                .setListItemClickListener(new DialogBuilder2.ListItemClickListener() {
                    @Override
                    public void onItemClick(BaseDialog d, View v, int position) {
                        picked[0] = position;
                        // As in the message box, the listener closes the dialog itself.
                        d.dismiss();
                    }
                }).build();
        dialog.show();
        // The builder's list is found under list_container.
        ListView list = (ListView) dialog.findViewById(R.id.list_container);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is "Album", and the click passes a null view with id 1.
        list.performItemClick(null, 1, 1);
        // Idling runs queued main-thread work before the picked row is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, picked[0]);
        assertFalse(dialog.isShowing());
    }
}
