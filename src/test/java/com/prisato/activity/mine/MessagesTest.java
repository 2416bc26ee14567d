/*
 * Drives the main screen and the system-message list against a stub server, checking the unread
 * badges, the interaction (like) list and deleting a system notice. `setUp` seeds two users and a
 * place, has the second user like the place through the app's HTTP client, logs the first user
 * back in and stores one system notice for them. The single test then walks from the badges on the
 * main screen to the messages tab, to the liker's homepage intent, to the system list, and finally
 * deletes the notice. The `fragment` helper lets idle conditions poll for fragments that attach
 * later.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.fragment.ImConversationFragment;
import com.prisato.fragment.InteractionMessageFragment;
import com.prisato.http.OkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    StubServer server;
    String me;
    String other;
    String noticeId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        MainActivity.isAlive = false;
        // The place is owned by `me`, so the like posted later by `other` becomes an interaction
        // for `me`.
        me = server.addUser("13800000001", "小明").get("id").getAsString();
        other = server.addUser("13800000002", "老王").get("id").getAsString();
        String placeId = server.addPlace(me, "西湖", "4", 30.25, 120.15, 5).get("id").getAsString();
        // 老王 likes my place (an interaction message), then I log in
        TestServer.login("13800000002");
        // This request runs while `other` is logged in, so the server records the like as coming
        // from that user.
        OkManager.getInstance().getClient().newCall(new Request.Builder().url(server.url() + "/v10/praise")
                .post(new FormBody.Builder().add("type", "2").add("contentId", placeId).build()).build()).execute().close();
        // Logging `me` in last makes the activities built in the test load `me`'s messages and
        // badges.
        TestServer.login("13800000001");
        // a system message (type 5), stored as the server stores an order notice
        JsonObject notice = server.put("message", server.json("{\"userId\":\"" + me + "\",\"createAt\":\"2019-05-01 10:00:00\","
                + "\"seen\":false}"), "msgId");
        // The content has to be added after `put`, because it embeds the `msgId` that `put`
        // assigned to the stored record.
        notice.add("content", server.json("{\"msgId\":\"" + notice.get("msgId").getAsString() + "\",\"type\":5,\"struct\":0,"
                + "\"content\":{\"content\":\"商家已确认您的预定\",\"image\":\"\"}}"));
        noticeId = notice.get("msgId").getAsString();
    }

    /**
     * Returns the first attached fragment of the given class, or null while none is attached yet;
     * the idle conditions below rely on that null to keep waiting.
     */
    private <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void badgesThenInteractionAndSystemMessages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View systemDot = main.findViewById(R.id.haveNewMessage);
        TextView dynamicCount = main.findViewById(R.id.tv_newMessageCount);
        TestServer.idleUntil(() -> systemDot.getVisibility() == View.VISIBLE && dynamicCount.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, systemDot.getVisibility());
        // The count of 1 is the single like seeded in `setUp`.
        assertEquals("1", dynamicCount.getText().toString());

        main.findViewById(R.id.rl_tab3).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_messages).getVisibility());
        TestServer.idleUntil(() -> fragment(main, InteractionMessageFragment.class) != null && ((ListView) fragment(main,
                InteractionMessageFragment.class).getView().findViewById(R.id.lv_communicate1)).getChildCount() == 1);
        View like = ((ListView) fragment(main, InteractionMessageFragment.class).getView().findViewById(R.id.lv_communicate1)).getChildAt(0);
        assertEquals("老王", ((TextView) like.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("点赞了", ((TextView) like.findViewById(R.id.tv_actionTypeTip)).getText().toString());
        assertEquals("西湖", ((TextView) like.findViewById(R.id.tv_name)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        like.findViewById(R.id.img_head).performClick();
        Intent person = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonHomepageActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(other, person.getStringExtra("USER_ID"));

        fragment(main, ImConversationFragment.class).getView().findViewById(R.id.ll_system).performClick();
        Intent system = shadowOf(main).getNextStartedActivity();
        assertEquals(MySystemMessageListActivity.class.getName(), system.getComponent().getClassName());
        // Opening the system list clears both badges, the dynamic count included.
        assertEquals(View.GONE, systemDot.getVisibility());
        assertEquals(View.GONE, dynamicCount.getVisibility());

        // The list is built from the captured intent, because Robolectric only records the start
        // and does not launch the activity.
        MySystemMessageListActivity list = Robolectric.buildActivity(MySystemMessageListActivity.class, system).setup().get();
        TestServer.idleUntil(() -> list.rv_message.getChildCount() == 1);
        View row = list.rv_message.getChildAt(0);
        assertEquals("商家已确认您的预定", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        // long-press deletes the notice on the server; the like stays
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // One stored message is left, the like, so the count drops from two to one once the delete
        // reaches the server.
        TestServer.idleUntil(() -> server.all("message").size() == 1);
        assertEquals(0, list.adapter.getData().size());
        assertNull(server.get("message", noticeId));
    }
}
