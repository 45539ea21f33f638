/*
 * Hosts each profile-edit fragment in a throwaway activity and drives it through clicks and
 * dialogs, with an account signed in first. The region picker is walked through two chained list
 * dialogs. The gender options are checked for mutual exclusion of the selected state.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The profile edit areas nothing in the app starts yet: region picker of the address, gender choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AccountEditFragsTest {

    /**
     * Runs before each test so the fragments read a signed-in account. The address fragment is
     * expected to show `remark` as the street detail. In the login test, `productCode` and
     * `groupName` hold the uid and login token.
     */
    @Before
    public void signIn() {
        ProductInfo user = new ProductInfo();
        user.productCode = "77";
        user.groupName = "tok";
        user.remark = "中山路1号";
        user.term = 0;
        EkApp.getInstance().login(user);
    }

    private static <F extends Fragment> F open(F frag) {
        CreditNoticeDetailActivity activity = Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
        // `commitNow` attaches the fragment synchronously, so `getView` is non-null as soon as
        // `open` returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        return frag;
    }

    /**
     * Clicks the item with this exact label in the most recent dialog, then idles the main looper
     * so the click's effects (such as opening the next dialog) run before returning. Throws
     * `AssertionError` if no item matches.
     */
    private static void choose(String label) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        CharSequence[] items = ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getItems();
        for (int i = 0; i < items.length; i++) {
            if (label.contentEquals(items[i])) {
                ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).clickOnItem(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    @Test
    public void theRegionIsPickedFromTheProvincesAndTheirCities() {
        AccountEditAddressFrag frag = open(new AccountEditAddressFrag());
        TextView region = frag.getView().findViewById(R.id.tv_account_edit_address_region);
        assertEquals("中山路1号", ((TextView) frag.getView().findViewById(R.id.et_account_edit_address_detail)).getText().toString());

        // The province pick must open a second dialog of that province's cities, because the next
        // `choose` only searches the latest dialog. The region text is expected to be province
        // followed by city, with no separator.
        region.performClick();
        choose("广东省");
        choose("深圳市");
        assertEquals("广东省深圳市", region.getText().toString());
    }

    @Test
    public void theGenderChoiceIsExclusive() {
        AccountEditGenderFrag frag = open(new AccountEditGenderFrag());
        android.view.View man = frag.getView().findViewById(R.id.llayout_account_edit_gender_man);
        android.view.View woman = frag.getView().findViewById(R.id.llayout_account_edit_gender_woman);
        // With the signed-in account from `signIn`, the woman option starts selected. Selecting
        // man must clear it.
        assertTrue(woman.isSelected());
        man.performClick();
        assertTrue(man.isSelected());
        assertFalse(woman.isSelected());
    }
}
