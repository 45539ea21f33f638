/*
 * Tests the message centre: an index of message types, and the list of one type's messages, both
 * served by the answers set in answers(). The index shows each type's name, latest summary and
 * unread count, and tapping a type opens MsgListActivity for it. In the list, a tap acts on the
 * message's actionType and actionUri. Type 1 opens a web page with the address completed, while
 * type 2 routes by path to in-app screens or a web page, or refuses the link with a toast.
 * started() collects the next launched intent, whichever context started it.
 */
package com.lornera.jubao.view.activity.intermsg;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Message centre: the types with their unread counts, then one type's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class MessageCentreTest extends StartPathTest {

    /**
     * Each test starts from these three answers. Tests that register the list path again expect
     * their own items, so the later answer is the one served.
     */
    @Before
    public void answers() {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/market/internalMsg/typeList", "[{\"id\":\"3\",\"typeName\":\"系统消息\",\"typeIcon\":\"\","
                + "\"msgCount\":5,\"newMsgCount\":2,\"summary\":\"账户升级完成\",\"latestTime\":\"2026-12-01\"}]", true)
                .ok("/market/internalMsg/list", "[{\"id\":\"9\",\"typeId\":\"3\",\"title\":\"升级通知\","
                        + "\"summary\":\"账户升级完成\",\"publishTime\":\"2026-12-01 09:00:00\",\"actionType\":2,"
                        + "\"actionUri\":\"https://evil.example/x\",\"isNew\":1}]", true)
                .ok("/market/internalMsg/read", "\"ok\"", true);
    }

    /**
     * Both screens use the same list id inside a PullToRefreshListView. The plain ListView inside
     * it is what holds the adapter.
     */
    private static ListView list(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listview_intermsg_list)).getRefreshableView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void typesShowUnreadCountsAndOpenTheirMessages() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ListView types = list(index);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 1);
        ListAdapter adapter = types.getAdapter();
        // Builds the first row straight from the adapter so that its views can be read.
        View row = adapter.getView(0, null, types);
        assertEquals("系统消息", text(row, R.id.tv_intermsg_index_typeName));
        assertEquals("账户升级完成", text(row, R.id.tv_intermsg_index_latestMsg));
        FrameLayout wrapper = row.findViewById(R.id.flayout_intermsg_index_iconwrapper);
        // The unread badge is a TextView stored as the icon wrapper's tag. It shows newMsgCount 2,
        // not msgCount 5.
        assertEquals("2", ((TextView) wrapper.getTag()).getText().toString());

        // Tapping the type starts the message list, and the captured intent is then used to build
        // that screen.
        types.performItemClick(row, 0, 0);
        Intent open = shadowOf(index).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), open.getComponent().getClassName());

        MsgListActivity messages = Robolectric.buildActivity(MsgListActivity.class, open).setup().get();
        ListView items = list(messages);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        // The list screen's title is the type name carried over from the index.
        assertEquals("系统消息", ((TextView) messages.findViewById(R.id.tv_app_titlebar_mid)).getText().toString());

        // a link that leaves the app's own host is refused
        View item = items.getAdapter().getView(0, null, items);
        items.performItemClick(item, 0, 0);
        assertEquals("路由路径有误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webLinkMessageOpensThePage() throws Exception {
        backend.ok("/market/internalMsg/list", "[{\"id\":\"10\",\"typeId\":\"3\",\"title\":\"活动\","
                + "\"summary\":\"年终活动\",\"publishTime\":\"2026-12-01 09:00:00\",\"actionType\":1,"
                + "\"actionUri\":\"www.links.example/event\",\"isNew\":1}]", true);
        // The list screen takes its type as a TransferRecord under INTENT_KEY_PARAM_COMMEN.
        // fromAccount carries "3", the typeId used by the stubbed messages.
        com.lornera.jubao.model.transfer.TransferRecord type = new com.lornera.jubao.model.transfer.TransferRecord();
        type.fromAccount = "3";
        type.remark = "系统消息";
        Intent start = new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", type);
        MsgListActivity messages = Robolectric.buildActivity(MsgListActivity.class, start).setup().get();
        ListView items = list(messages);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // The web screen may be started from the application context or from the activity, so both
        // places are checked.
        Intent web = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (web == null) web = shadowOf(messages).getNextStartedActivity();
        org.junit.Assert.assertNotNull(web);
        com.belvolia.jubao.base.bean.WebViewSettingModel page =
                (com.belvolia.jubao.base.bean.WebViewSettingModel) web.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("http://www.links.example/event", page.url);
    }

    /**
     * Waits until the application or the given activity has a started intent, and returns that
     * intent. The one-element array lets the lambda hand the intent out.
     */
    private static Intent started(android.app.Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next[0] == null) next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void routeLinksOpenMyGroupOrTheClubPage() throws Exception {
        // Two routed messages: the group home path, and the club sign path with id club_fund.
        // 10100 supplies a group and 5305 supplies the page url.
        backend.ok("/market/internalMsg/list", "[{\"id\":\"11\",\"typeId\":\"3\",\"title\":\"团消息\",\"actionType\":2,"
                + "\"actionUri\":\"https://links.example/market/group/home\",\"isNew\":1},{\"id\":\"12\",\"typeId\":\"3\","
                + "\"title\":\"会员\",\"actionType\":2,\"actionUri\":\"https://links.example/auth/club/sign?id=club_fund\",\"isNew\":0}]", true)
                .ok("10100", "{\"group_id\":8,\"group_name\":\"理财小分队\"}", true)
                .ok("5305", "{\"url\":\"http://127.0.0.1/club/fund\"}", true);
        com.lornera.jubao.model.transfer.TransferRecord type = new com.lornera.jubao.model.transfer.TransferRecord();
        type.fromAccount = "3";
        MsgListActivity messages = Robolectric.buildActivity(MsgListActivity.class,
                new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", type)).setup().get();
        ListView items = list(messages);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);

        // The group home route opens GroupInfoActivity.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        assertEquals(com.lornera.jubao.view.activity.group.detail.GroupInfoActivity.class.getName(),
                started(messages).getComponent().getClassName());

        // The club route opens a web page at the url returned by 5305, with the title shown below
        // for club_fund.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        com.belvolia.jubao.base.bean.WebViewSettingModel page = (com.belvolia.jubao.base.bean.WebViewSettingModel)
                started(messages).getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("http://127.0.0.1/club/fund", page.url);
        assertEquals("财富值", page.title);
    }

    @Test
    public void leavingTheIndexTellsTheCallerToReloadTheCounts() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Leaving by the title bar's back button must finish the index and set RESULT_OK.
        index.findViewById(R.id.imgbtn_app_titlebar_left).performClick();
        assertEquals(true, index.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(index).getResultCode());
    }

    @Test
    public void investLinkWithoutATypeDoesNotCrash() throws Exception {
        backend.ok("/market/internalMsg/list", "[{\"id\":\"13\",\"typeId\":\"3\",\"title\":\"投资\",\"actionType\":2,"
                + "\"actionUri\":\"https://links.example/account/myinvest?from=msg\",\"isNew\":0}]", true);
        // remark is left unset here, so the screen has no type name to work with.
        com.lornera.jubao.model.transfer.TransferRecord type = new com.lornera.jubao.model.transfer.TransferRecord();
        type.fromAccount = "3";
        MsgListActivity messages = Robolectric.buildActivity(MsgListActivity.class,
                new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", type)).setup().get();
        ListView items = list(messages);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // Tapping the invest route must neither throw nor start a screen.
        assertEquals(null, shadowOf(messages).getNextStartedActivity());
    }
}
