/*
 * Tests the shareable gift pack list in MyGiftPackActivity: adding a second page with a pull-up,
 * and opening a pack's detail dialog. Each test signs in and stubs the two requests the screen
 * makes, then builds the activity. It finds the MyGiftPackFrag among the support fragments and
 * watches that fragment's gifts list, which the loads fill asynchronously. Paging is driven by
 * calling the refresh listener directly rather than by touch, and rows are read after a forced
 * measure and layout.
 */
package com.lornera.jubao.ui.market.gifts;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.market.gifts.detail.GiftDetailDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My gift packs: the shareable list, a further page added once, and a pack's contents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class MyGiftPackActivityTest extends StartPathTest {

    /**
     * Builds a JSON array of count packs with ids 0 to count-1 and the same title; a comma goes
     * before every item but the first, so packs(2, t) gives two objects and one comma, and
     * packs(0, t) gives [].
     */
    private static String packs(int count, String title) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"title\":\"").append(title)
                    .append("\",\"count_numpeople\":5,\"stay_numpeople\":2,\"downTime\":200000,\"wxbag_info\":[\"红包\"]}");
        }
        return sb.append("]").toString();
    }

    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshBase<RecyclerView> view) throws Exception {
        // mOnRefreshListener2 is a private field of the pull-to-refresh base, read by reflection
        // so onPullUpToRefresh runs as a pull-up would; the cast fails if it holds another
        // listener type.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<RecyclerView>) f.get(view)).onPullUpToRefresh(view);
    }

    @Test
    public void firstPageShownAndTheNextPageAddedOnce() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/account/judgmentActivity", "{}", true)
                .ok("/account/giftbag", packs(10, "新春礼包"), true);
        MyGiftPackActivity activity = Robolectric.buildActivity(MyGiftPackActivity.class).setup().get();
        // Keeps the last MyGiftPackFrag found; if there is none, frag stays null and the waits
        // below would throw.
        MyGiftPackFrag frag = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyGiftPackFrag) frag = (MyGiftPackFrag) f;
        }
        // frag is reassigned in the loop and so is not effectively final; the lambdas need this
        // final copy.
        final MyGiftPackFrag shareable = frag;
        waitFor(() -> shareable.gifts.size() == 10);
        assertEquals("新春礼包", shareable.gifts.get(0).title);

        // The second page has three packs with a new title, so index 12 can be told apart from the
        // first page.
        backend.ok("/account/giftbag", packs(3, "元宵礼包"), true);
        pullUp((PullToRefreshBase<RecyclerView>) shareable.getView().findViewById(R.id.recycler_my_gift_pack));
        waitFor(() -> shareable.gifts.size() >= 13);
        // Draining the main looper after the size reaches 13 lets any queued work run, so the
        // exact check of 13 catches a page appended twice.
        shadowIdle();
        assertEquals(13, shareable.gifts.size());
        assertEquals("元宵礼包", shareable.gifts.get(12).title);
    }

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAPackShowsWhatItHolds() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/account/judgmentActivity", "{}", true)
                .ok("/account/giftbag", "[{\"id\":1,\"title\":\"新春礼包\",\"description\":\"红包和加息券\",\"count_numpeople\":5,"
                        + "\"stay_numpeople\":2,\"downTime\":200000,\"wxbag_info\":[\"10元红包\",\"0.5%加息券\"]}]", true);
        MyGiftPackActivity activity = Robolectric.buildActivity(MyGiftPackActivity.class).setup().get();
        MyGiftPackFrag frag = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyGiftPackFrag) frag = (MyGiftPackFrag) f;
        }
        final MyGiftPackFrag shareable = frag;
        waitFor(() -> shareable.gifts.size() == 1);
        RecyclerView list = (RecyclerView) ((PullToRefreshBase<?>) shareable.getView()
                .findViewById(R.id.recycler_my_gift_pack)).getRefreshableView();
        // A fixed 1080 by 1920 measure and layout make the RecyclerView create its child views, so
        // getChildAt(0) is the first pack's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // The content line is 礼包中包括: followed by the pack's description.
        assertEquals("礼包中包括:红包和加息券", ((TextView) row.findViewById(R.id.tv_gift_pack_content)).getText().toString());
        row.performClick();

        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof GiftDetailDialog && detail.isShowing());
        RecyclerView infos = detail.findViewById(R.id.ll_gift_pack_detail);
        // The dialog lists one entry per wxbag_info string, two here, and position 1 shows the
        // second string.
        assertEquals(2, infos.getAdapter().getItemCount());
        RecyclerView.ViewHolder info = infos.getAdapter().createViewHolder(infos, infos.getAdapter().getItemViewType(1));
        infos.getAdapter().bindViewHolder(info, 1);
        assertEquals("0.5%加息券", ((TextView) info.itemView.findViewById(R.id.tv_gift_pack_detail)).getText().toString());
    }
}
