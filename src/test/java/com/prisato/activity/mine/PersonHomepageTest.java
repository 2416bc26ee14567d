/*
 * Checks another user's homepage against a stub server: the profile, three tabs (places, road
 * books, comments), paging, failed refreshes, follow/unfollow, the buttons that stay idle until
 * the profile loads, and opening a chat. `setUp` seeds the page owner `other` and a place they
 * own. The tests create content through `post`, which uses the app's own HTTP client and so acts
 * as whichever user `TestServer.login` signed in last. `open` builds the page for `other` and
 * waits for the profile, and `rows` reads one tab's adapter data, so assertions can poll lists
 * that fill in asynchronously.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.chat.ChatActivity;
import com.prisato.base.MyApplication;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.CommentInfo;
import com.prisato.bean.DynamicDetailsInfo;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.http.OkManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonHomepageTest {
    StubServer server;
    String other;
    String placeId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        other = server.addUser("13800000002", "老王").get("id").getAsString();
        placeId = server.addPlace(other, "西湖", "4", 30.25, 120.15, 5).get("id").getAsString();
    }

    /** A form POST through the app's own client (its session), as another screen would send it. */
    private void post(String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        String body = OkManager.getInstance().getClient().newCall(new Request.Builder().url(server.url() + path)
                .post(form.build()).build()).execute().body().string();
        assertEquals(body, 0, server.json(body).get("error").getAsInt());
    }

    /**
     * Returns only after `userInfo` is set, which is when the profile request has answered.
     */
    private PersonHomepageActivity open() throws Exception {
        PersonHomepageActivity page = Robolectric.buildActivity(PersonHomepageActivity.class,
                new Intent().putExtra("USER_ID", other)).setup().get();
        TestServer.idleUntil(() -> page.userInfo != null);
        return page;
    }

    /**
     * `tab` indexes `page.fragments` (0 places, 1 road books, 2 comments), and `listId` picks that
     * fragment's list. The result is the adapter's data, not the visible children.
     */
    private List<?> rows(PersonHomepageActivity page, int tab, int listId) {
        RecyclerView list = page.fragments.get(tab).getView().findViewById(listId);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void showsPlacesBooksCommentsAndFollows() throws Exception {
        TestServer.login("13800000002");
        // Posted while `other` is logged in, so the road book belongs to the page owner.
        post("/v10/roadBook", "data", "{\"name\":\"环湖\",\"priv\":\"0\",\"distance\":3000,\"addrs\":[{\"name\":\"断桥\","
                + "\"type\":\"4\",\"latitude\":30.26,\"longitude\":120.15}]}");
        String me = TestServer.login("13800000001");
        // Posted as `me` on `other`'s place, so it lands in the page owner's comment tab.
        post("/v10/comment", "contentId", placeId, "type", "2", "comment", "风景很好");

        // logged out, the page and its tabs show, and a comment offers a reply
        MyApplication.setUserInfo(null);
        PersonHomepageActivity loggedOut = open();
        assertEquals(View.VISIBLE, loggedOut.tv_attention.getVisibility());
        TestServer.idleUntil(() -> rows(loggedOut, 0, R.id.rv_area).size() == 1
                && rows(loggedOut, 1, R.id.rv_roteBook).size() == 1 && rows(loggedOut, 2, R.id.rv_comment).size() == 1);
        // Tapping a comment opens a dialog whose action is a reply.
        Screens.row(loggedOut.fragments.get(2).getView().findViewById(R.id.rv_comment), 0).performClick();
        assertEquals("回复", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_operation)).getText().toString());
        TestServer.login("13800000001");

        PersonHomepageActivity page = open();
        assertEquals("老王", page.tv_name.getText().toString());
        // The page owner has no follows or fans yet, so both counts read 0.
        assertEquals("0关注\t|\t0粉丝", page.tv_attentionInfo.getText().toString());
        assertEquals("+关注", page.tv_attention.getText().toString());
        assertEquals(View.VISIBLE, page.tv_attention.getVisibility());
        assertEquals(3, page.tabLayout.getTabCount());
        TestServer.idleUntil(() -> rows(page, 0, R.id.rv_area).size() == 1 && rows(page, 1, R.id.rv_roteBook).size() == 1
                && rows(page, 2, R.id.rv_comment).size() == 1);
        assertEquals("西湖", ((HomeResourceInfo) rows(page, 0, R.id.rv_area).get(0)).getName());
        assertEquals("环湖", ((DynamicDetailsInfo) rows(page, 1, R.id.rv_roteBook).get(0)).getName());
        assertEquals("风景很好", ((CommentInfo) rows(page, 2, R.id.rv_comment).get(0)).getContent());

        page.tv_attention.performClick();
        TestServer.idleUntil(() -> "取消关注".equals(page.tv_attention.getText().toString()));
        assertEquals("取消关注", page.tv_attention.getText().toString());
        JsonObject follow = server.all("follow").get(0);
        // A follow record names `me` as `fansId` and the page owner as `godId`.
        assertEquals(me, follow.get("fansId").getAsString());
        assertEquals(other, follow.get("godId").getAsString());

        page.tv_attention.performClick();
        TestServer.idleUntil(() -> "+关注".equals(page.tv_attention.getText().toString()));
        assertEquals("+关注", page.tv_attention.getText().toString());
        // Unfollowing removes the record instead of marking it.
        assertTrue(server.all("follow").isEmpty());
    }

    @Test
    public void tabsPageOnAndAFailedRefreshSaysWhy() throws Exception {
        TestServer.login("13800000002");
        // Eleven of each, so the first page shows 10 and one item is left for the next page.
        for (int i = 0; i < 11; i++) {
            post("/v10/roadBook", "data", "{\"name\":\"环湖" + i + "\",\"addrs\":[{\"name\":\"断桥\",\"type\":\"4\",\"latitude\":30.26,\"longitude\":120.15}]}");
            post("/v10/comment", "contentId", placeId, "type", "2", "comment", "风景很好" + i);
        }
        TestServer.login("13800000001");
        PersonHomepageActivity page = open();
        TestServer.idleUntil(() -> rows(page, 1, R.id.rv_roteBook).size() == 10 && rows(page, 2, R.id.rv_comment).size() == 10);
        // Scrolling each list to its end loads the second page, which brings both to 11.
        for (int tab = 1; tab < 3; tab++) {
            ((RecyclerView) page.fragments.get(tab).getView().findViewById(tab == 1 ? R.id.rv_roteBook : R.id.rv_comment)).scrollBy(0, 10000);
        }
        TestServer.idleUntil(() -> rows(page, 1, R.id.rv_roteBook).size() == 11 && rows(page, 2, R.id.rv_comment).size() == 11);
        assertEquals(11, rows(page, 1, R.id.rv_roteBook).size());
        assertEquals(11, rows(page, 2, R.id.rv_comment).size());

        // All three tab requests fail from here on, so each pull-to-refresh hits an error.
        TestServer.fail("GET /v10/tourRecord/byUserId");
        TestServer.fail("GET /v10/roadBook/byUserId");
        TestServer.fail("GET /v10/comment/byContentUserId");
        int[][] tabs = {{R.id.srl_area, R.id.rv_area}, {R.id.srl_roteBook, R.id.rv_roteBook}, {R.id.srl_comment, R.id.rv_comment}};
        for (int tab = 0; tab < 3; tab++) {
            View shown = page.fragments.get(tab).getView();
            // The toast count is taken per tab, so each refresh has to add exactly one toast.
            int toasts = ShadowToast.shownToastCount();
            Screens.pullToRefresh(shown.findViewById(tabs[tab][0]));
            ((RecyclerView) shown.findViewById(tabs[tab][1])).scrollBy(0, -10000); // before the answer
            TestServer.waitForServer();
            assertFalse(((SwipeRefreshLayout) shown.findViewById(tabs[tab][0])).isRefreshing());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(TestServer.FAILED, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void beforeTheProfileArrivesShareMessageAndFollowDoNothing() throws Exception {
        TestServer.login("13800000001");
        // With the profile request failing, `userInfo` stays unset; each of the three buttons then
        // starts nothing, shows no dialog and creates no follow.
        TestServer.fail("GET /v10/user/info");
        PersonHomepageActivity page = Robolectric.buildActivity(PersonHomepageActivity.class,
                new Intent().putExtra("USER_ID", other)).setup().get();
        TestServer.waitForServer();
        page.img_transpond.performClick();
        page.tv_sendMessage.performClick();
        page.tv_attention.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.all("follow").isEmpty());
    }

    @Test
    public void sendMessageOpensChatWithTheUser() throws Exception {
        TestServer.login("13800000001");
        PersonHomepageActivity page = open();
        page.tv_sendMessage.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatInfo chatInfo = (ChatInfo) intent.getSerializableExtra("chatInfo");
        // The chat id is "im" followed by the user id, for a one-to-one (C2C) conversation.
        assertEquals("im" + other, chatInfo.getId());
        assertEquals(TIMConversationType.C2C, chatInfo.getType());

        // The chat screen is built from the captured intent to check that it shows the owner's
        // name and that its layout uses the same conversation id.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("老王", ((TextView) chat.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals("im" + other, ((ChatLayout) chat.findViewById(R.id.chat_layout)).getChatInfo().getId());
    }
}
