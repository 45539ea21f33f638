/*
 * A recording OnAdressCommitListener stores each reported region in commits, as "province/city" or
 * as "province/city#provinceId/cityId", and keeps the popup it was given. The test builds a
 * WheelHelper on a bare Activity's decor view and shows the popup. It checks the report made on
 * opening and the report after each wheel turn, then that the sure button runs the given listener
 * and that cancel closes the popup.
 */
package com.lornera.jubao.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.control.listener.OnAdressCommitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The region wheel popup as the profile screen opens it: province/city wheels over the bundled list, each change reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelHelperTest {

    /**
     * Entries are appended in report order, so the latest region is always the last element.
     */
    private final List<String> commits = new ArrayList<>();
    private PopupWindow lastPopup;

    /**
     * Two of the three callbacks record into commits; the variant with a single code records
     * nothing.
     */
    private final OnAdressCommitListener listener = new OnAdressCommitListener() {
        @Override
        public void onCommit(String province, String city, PopupWindow popup) {
            commits.add(province + "/" + city);
            lastPopup = popup;
        }

        @Override
        public void onCommit(String province, String city, String code, PopupWindow popup) {
        }

        @Override
        public void onCommit(String province, String city, String provinceId, String cityId, PopupWindow popup) {
            // The id form joins the names with "/" and adds the two ids after "#", for example
            // "北京市/北京市#110000/110100".
            commits.add(province + "/" + city + "#" + provinceId + "/" + cityId);
            lastPopup = popup;
        }
    };

    @Test
    public void wheelsReportTheRegionAsItChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View parent = activity.getWindow().getDecorView();
        // A one-element array lets the anonymous sure listener flag that it ran.
        final boolean[] sure = {false};
        WheelHelper helper = new WheelHelper(activity, parent, listener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure[0] = true;
            }
        }, true);

        helper.showDistancePopupWindow(true);
        // The popup is taken from the application shadow's latest popup window.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Showing the popup reports the opening selection at once, in the id form, together with
        // the popup itself.
        assertEquals("北京市/北京市#110000/110100", commits.get(0));
        assertEquals(popup, lastPopup);

        View content = popup.getContentView();
        WheelView provinces = (WheelView) content.findViewById(R.id.type_wheel_province);
        WheelView cities = (WheelView) content.findViewById(R.id.type_wheel_city);
        // Moving the province wheel to index 2 reports that province with the city now on the city
        // wheel, which is Guangzhou with ids 440000/440100.
        provinces.setCurrentItem(2);
        // Each wheel change adds one report, so the last element is read.
        assertEquals("广东省/广州市#440000/440100", commits.get(commits.size() - 1));
        // With the province unchanged, moving the city wheel to index 1 reports Shenzhen, whose
        // city id is 440300.
        cities.setCurrentItem(1);
        assertEquals("广东省/深圳市#440000/440300", commits.get(commits.size() - 1));

        // The sure button runs the click listener passed to the constructor; whether it also
        // closes the popup is not checked.
        content.findViewById(R.id.common_select_adress_tv_sure).performClick();
        assertTrue(sure[0]);
        ((TextView) content.findViewById(R.id.common_select_adress_tv_cancel)).performClick();
        // The cancel button closes the popup.
        assertFalse(popup.isShowing());
    }
}
