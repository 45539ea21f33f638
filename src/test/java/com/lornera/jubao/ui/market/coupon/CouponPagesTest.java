/*
 * Exercises the tabbed coupon screens IndexValidActivity and IndexInvalidActivity page by page
 * against a stubbed backend. Setup signs in and gives every list the screens load an empty reply,
 * so each test replaces only the one reply it inspects and the other pages still load. A test
 * opens a screen on a tab string and takes a page's view from the screen's private pages list by
 * index. It then waits for the asynchronous load, inflates and binds rows by hand, and follows
 * clicks to the next started intent. Page indexes differ between the screens: withdraw is 5 on the
 * valid screen and 4 on the expired one.
 */
package com.lornera.jubao.ui.market.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.IndexInvalidActivity;
import com.lornera.jubao.ui.market.coupon.index.IndexValidActivity;
import com.lornera.jubao.ui.market.coupon.privilege.inv.InvExperienceActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.InvExpSuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon pages of "my coupons" beside the profit page: rates, red packets, experience money, gifts, withdraw. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class CouponPagesTest extends StartPathTest {

    @Before
    public void emptyPages() {
        signIn("u1", "tok1", "13800000000");
        // Numeric keys and paths are stubbed side by side because a screen requests all its pages
        // together; a later ok on the same key is what each test relies on to swap in its own
        // data.
        backend.ok("10159", "[]", true).ok("/account/coupon/interestRatesList", "[]", true)
                .ok("10161", "{}", true).ok("10162", "[]", true).ok("10163", "[]", true).ok("2201", "[]", true)
                .ok("/account/coupon/giftCouponList", "[]", true)
                .ok("/account/withdrawCouponsList", "[]", true).ok("/account/withdrawCouponsListByType", "[]", true);
    }

    /**
     * Runs the screen through create, start and resume, with the tab string under
     * INTENT_KEY_PARAM_COMMEN as the pages expect.
     */
    private static <A extends Activity> A open(Class<A> screen, String tab) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", tab)).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static View page(Activity coupons, int index) throws Exception {
        // getDeclaredField looks only at the runtime class, so the screen class itself must
        // declare pages; a field inherited from a parent would throw NoSuchFieldException.
        Field f = coupons.getClass().getDeclaredField("pages");
        f.setAccessible(true);
        // The test searches whatever view createView returns for the page at that index; the index
        // is the page's place in the list, not the tab string.
        return ((List<CouponPage>) f.get(coupons)).get(index).createView();
    }

    private static View row(RecyclerView list, int position) {
        // Creating and binding a holder directly reads a row without relying on a layout pass;
        // asking the view type per position keeps mixed row types on the right holder.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static ListAdapter adapterOf(View page, int id) {
        // The pull-to-refresh wrapper holds the real list; the cast assumes the wrapped view is a
        // ListView.
        return ((ListView) ((PullToRefreshBase<?>) page.findViewById(id)).getRefreshableView()).getAdapter();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Some clicks start activities from the application rather than the activity, so when the
        // activity recorded no start, the application's record is checked.
        return i != null ? i : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rateCouponsSplitIntoUsableAndExpired() throws Exception {
        // The same reply feeds both screens, so the split by status is made in the app: the valid
        // list keeps the status 2 coupon and the expired screen the status 5 one, one row each.
        backend.ok("/account/coupon/interestRatesList", "[{\"id\":\"1\",\"rule_name\":\"加息券\",\"rate\":\"1.5\",\"status\":2,"
                + "\"start_time\":\"2026-12-01\",\"end_time\":\"2027-01-31\"},{\"id\":\"2\",\"rule_name\":\"旧加息券\","
                + "\"rate\":\"0.5\",\"status\":5,\"start_time\":\"2026-01-01\",\"end_time\":\"2026-06-30\"}]", true);
        IndexValidActivity coupons = open(IndexValidActivity.class, "raiseRates");
        View page = page(coupons, 1);
        RecyclerView list = page.findViewById(R.id.rv_market_coupon_rate);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View usable = row(list, 0);
        // The date line is 有效期, a space, start_time, 至 and end_time, with no reformatting of the
        // server strings.
        assertEquals("有效期 2026-12-01至2027-01-31", text(usable, R.id.tv_market_coupon_rate_list_date));
        // Use sends the user to the home screen's invest tab and finishes the coupon screen.
        usable.findViewById(R.id.btn_market_coupon_rate_list_use).performClick();
        Intent invest = next(coupons);
        assertEquals(AppHomeActivity.class.getName(), invest.getComponent().getClassName());
        assertEquals("INTENT_HOME_PAGE_NAV_INVEST", invest.getStringExtra("INTENT_HOME_PAGE_NAV"));
        assertTrue(coupons.isFinishing());

        // the link under the list opens the expired coupons on the same tab
        ViewGroup under = (ViewGroup) page.findViewById(R.id.sv_market_coupon_rate_root).getParent();
        // The link is found as the last child of the scroll view's parent, so adding a view after
        // it in that layout would change what is clicked.
        under.getChildAt(under.getChildCount() - 1).performClick();
        Intent expired = next(coupons);
        assertEquals(IndexInvalidActivity.class.getName(), expired.getComponent().getClassName());
        // The expired screen is built from the intent the link started, so it gets exactly the
        // extras the link set.
        IndexInvalidActivity old = Robolectric.buildActivity(IndexInvalidActivity.class, expired).setup().get();
        RecyclerView oldList = page(old, 1).findViewById(R.id.rv_market_coupon_rate);
        waitFor(() -> oldList.getAdapter().getItemCount() == 1);
        // An expired row shows 已过期 on the same button that reads as use on a valid row.
        assertEquals("已过期", text(row(oldList, 0), R.id.btn_market_coupon_rate_list_use));
    }

    @Test
    public void redPacketsShowBalanceAndRecords() throws Exception {
        // The first reply gives the balance and a link, the second two records, one positive and
        // one negative.
        backend.ok("10161", "{\"amount\":50.5,\"jumpurl\":\"http://127.0.0.1/lucky\"}", true)
                .ok("10162", "[{\"id\":1,\"amount\":10,\"describe\":\"投资奖励\",\"created_at\":\"2026-12-01\"},"
                        + "{\"id\":2,\"amount\":-5,\"describe\":\"投资使用\",\"created_at\":\"2026-12-02\"}]", true);
        IndexValidActivity coupons = open(IndexValidActivity.class, "bonus");
        View page = page(coupons, 2);
        ListAdapter records = adapterOf(page, R.id.listview_market_lucky);
        ListView list = (ListView) ((PullToRefreshBase<?>) page.findViewById(R.id.listview_market_lucky)).getRefreshableView();
        // The adapter counts at least three entries for two records, since the records sit at
        // positions 1 and 2 as read below; the balance text is waited on too because it may be
        // filled separately from the records.
        waitFor(() -> records.getCount() >= 3 && text(list, R.id.tv_market_lucky_money).length() > 0);
        assertEquals(CommonUtil.formatAmount(50.5), text(list, R.id.tv_market_lucky_money));
        View used = records.getView(2, null, list);
        assertEquals("投资使用", text(used, R.id.tv_market_lucky_list_name));
        // Amounts go through CommonUtil.formatAmount: a negative amount keeps its own minus sign,
        // while a positive one gets a + in front, so 10 shows as + and the formatted 10.
        assertEquals(CommonUtil.formatAmount(-5.0), text(used, R.id.tv_market_lucky_list_value));
        assertEquals("+" + CommonUtil.formatAmount(10.0), text(records.getView(1, null, list), R.id.tv_market_lucky_list_value));
    }

    @Test
    public void experienceMoneyOpensTheNewbieProjectAndInvests() throws Exception {
        // Of the two experience entries, only the status 0 one is listed, as the count of 1 and
        // the name read back show; the project reply's id 9 later comes back as expId in the
        // intent.
        backend.ok("10163", "[{\"pro_name\":\"新手体验金\",\"money\":8888,\"exp_money_type\":1,\"status\":0,"
                + "\"begin_time\":\"2026-12-01\",\"end_time\":\"2027-01-31\"},{\"pro_name\":\"已用体验金\",\"money\":100,"
                + "\"status\":1}]", true)
                .ok("2201", "[{\"id\":9,\"name\":\"新手标\",\"describe\":\"体验标说明\",\"year_earning_rate\":8.8,"
                        + "\"invest_deadline\":\"3天\",\"status\":1}]", true);
        IndexValidActivity coupons = open(IndexValidActivity.class, "experience");
        View page = page(coupons, 3);
        ListAdapter list = adapterOf(page, R.id.listview_app_list_normal);
        waitFor(() -> list.getCount() == 1);
        View row = list.getView(0, null, (ViewGroup) page);
        assertEquals("新手体验金", text(row, R.id.tv_invest_privilege_money_name));
        row.findViewById(R.id.btn_market_privilege_use).performClick();
        // Using the money finishes the coupon screen and opens the invest screen with the project
        // as a serializable extra.
        waitFor(coupons::isFinishing);
        Intent open = next(coupons);
        assertEquals(InvExperienceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Integer.valueOf(9), ((ExpProjectBean) open.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).expId);

        // Both keys are stubbed before the invest screen is built, because it loads its money list
        // as soon as it is created.
        backend.ok("2203", "[{\"id\":\"m1\",\"pro_name\":\"体验金\",\"money\":8888,\"exp_money_type\":1}]", true).ok("2204", "\"ok\"", true);
        InvExperienceActivity exp = Robolectric.buildActivity(InvExperienceActivity.class, open).setup().get();
        // The period 3天 is the invest_deadline from the project passed in the intent.
        assertEquals("3天", text(exp.getWindow().getDecorView(), R.id.tv_invest_exp_date));
        AdapterView<?> moneys = exp.findViewById(R.id.listview_invest_exp_moneylist);
        waitFor(() -> moneys.getAdapter().getCount() == 1);
        View submit = exp.findViewById(R.id.btn_invest_exp_submit);
        submit.performClick();
        // Submitting with no money chosen is refused on the device with 请选择体验券.
        assertEquals("请选择体验券", ShadowToast.getTextOfLatestToast());
        // performItemClick runs the list's item listener as a tap on the first money would.
        moneys.performItemClick(moneys.getAdapter().getView(0, null, moneys), 0, 0);
        submit.performClick();
        waitFor(exp::isFinishing);
        assertEquals(InvExpSuccessActivity.class.getName(), next(exp).getComponent().getClassName());
    }

    @Test
    public void giftCouponPicksACommodityInStock() throws Exception {
        // One gift coupon and two goods: position 0 is out of stock with a sold-out description,
        // position 1 is in stock.
        backend.ok("/account/coupon/giftCouponList", "[{\"gid\":5,\"choiceType\":2,\"couponName\":\"礼品券\",\"status\":1,"
                + "\"endTime\":\"2027-01-31\"}]", true)
                .ok("/account/coupon/giftGoodsList", "[{\"productId\":1,\"productName\":\"保温杯\",\"isStock\":0,\"StockDescription\":\"已售罄\","
                        + "\"membclubUrl\":\"http://127.0.0.1/club/1\"},{\"productId\":2,\"productName\":\"雨伞\",\"isStock\":1,"
                        + "\"membclubUrl\":\"http://127.0.0.1/club/2\"}]", true);
        IndexValidActivity coupons = open(IndexValidActivity.class, "gifts");
        View page = page(coupons, 4);
        ListAdapter gifts = adapterOf(page, R.id.lv_market_coupon_gift);
        waitFor(() -> gifts.getCount() == 1);
        View gift = gifts.getView(0, null, (ViewGroup) page);
        // With this coupon the action button reads 选择商品, and it opens a goods picker.
        assertEquals("选择商品", text(gift, R.id.btn_market_coupon_gift_submit));
        gift.findViewById(R.id.btn_market_coupon_gift_submit).performClick();
        // The picker is a dialog shown after the goods reply, so the wait needs the latest dialog
        // showing and already holding the goods list, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_market_coupon_giftcommodity) != null);
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView goods = pick.findViewById(R.id.lv_market_coupon_giftcommodity);
        View confirm = pick.findViewById(R.id.btn_market_coupon_giftcommodity);
        // Picking the sold-out item at position 0 leaves confirm disabled; after picking position
        // 1, confirm opens a web page at that item's membclubUrl.
        goods.performItemClick(null, 0, 0);
        assertTrue(!confirm.isEnabled());
        goods.performItemClick(null, 1, 1);
        confirm.performClick();
        Intent web = next(coupons);
        assertEquals("http://127.0.0.1/club/2", ((WebViewSettingModel) web.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).url);
    }

    @Test
    public void withdrawCouponsShowTheirDatesOrTheEmptyHint() throws Exception {
        // end_time carries a time part, and the grid shows only the part before the space.
        backend.ok("/account/withdrawCouponsList", "[{\"id\":3,\"end_time\":\"2027-01-31 00:00:00\"}]", true);
        IndexValidActivity coupons = open(IndexValidActivity.class, "withdrawCard");
        View page = page(coupons, 5);
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshBase<?>) page.findViewById(R.id.gv_market_coupon_withdraw)).getRefreshableView();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("2027-01-31", text(grid.getAdapter().getView(0, null, grid), R.id.tv_market_coupon_withdrawdate));

        // The expired screen has withdraw at index 4 and loads it from the ByType path; with the
        // empty reply from setup it shows the empty view with 暂无提现券.
        IndexInvalidActivity old = open(IndexInvalidActivity.class, "withdrawCard");
        View oldPage = page(old, 4);
        waitFor(() -> "暂无提现券".equals(text(oldPage, R.id.list_emptyview_tv_content)));
        assertEquals(View.VISIBLE, oldPage.findViewById(R.id.view_market_card_list_empty).getVisibility());
        assertTrue(backend.called("/account/withdrawCouponsListByType"));
    }

    @Test
    public void aFailedWithdrawCouponPullEndsTheRefresh() throws Exception {
        IndexValidActivity coupons = open(IndexValidActivity.class, "withdrawCard");
        PullToRefreshBase<?> pull = page(coupons, 5).findViewById(R.id.gv_market_coupon_withdraw);
        // The first load is awaited before the failing reply goes in, so creation succeeds and
        // only the pull meets the error.
        waitFor(() -> backend.called("/account/withdrawCouponsList"));
        backend.answer("/account/withdrawCouponsList", "9999", "系统繁忙", null, false);
        pullDown(pull);
        waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // Even after a failed reply the pull must stop refreshing; this is checked once the error
        // toast has shown.
        assertFalse(pull.isRefreshing());
    }
}
