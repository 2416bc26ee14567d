/*
 * Tests the comment dialogs reached from a place's details screen, against a stub backend seeded
 * with one other user and one place of theirs. setUp logs the app out and clears the location, so
 * each test starts logged out unless it logs in itself. openComments goes from the details screen
 * through the post's row on the 评价 tab to the comment list dialog. theirComment writes a comment
 * by the other user straight into the server store. The tests post and delete the user's own
 * comment, let a pull-to-refresh fail, and reply to the other user's comment.
 */
package com.prisato.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.prisato.Screens.row;
import static com.prisato.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * Fresh backend from setUp; the tests read the stored comments back from it.
     */
    private StubServer server;
    /**
     * Ids of the seeded user and place, regenerated by setUp before every test.
     */
    private String authorId;
    private String placeId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // Static session state is shared between tests, so it is cleared here.
        MyApplication.setUserInfo(null);
        MyApplication.aMapLocation = null;
        authorId = server.addUser("13800000002", "老王").get("id").getAsString();
        placeId = server.addPlace(authorId, "云台山", "4", 35.4, 113.4, 4).get("id").getAsString();
    }

    /** The comment list of the place's post, opened from its row on the place's 评价 tab. */
    private Dialog openComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaDetailsActivity.class).putExtra("AREA_ID", placeId);
        AreaDetailsActivity details = Robolectric.buildActivity(AreaDetailsActivity.class, intent).setup().get();
        RecyclerView reviews = details.findViewById(R.id.rv_comment);
        // Waits for the place's single review row to load before tapping it; the tap opens the
        // dialog that is returned.
        TestServer.idleUntil(() -> reviews.getAdapter().getItemCount() == 1);
        row(reviews, 0).findViewById(R.id.ll_comment).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** 老王's comment on the place, as POST /v10/comment stores it. */
    private String theirComment() {
        // Stores a comment of type "2" on the place directly in the "comment" store and returns
        // its generated id, without going through the app.
        return server.put("comment", server.json("{\"contentId\":\"" + placeId + "\",\"type\":\"2\",\"userId\":\""
                + authorId + "\",\"content\":\"欢迎来玩\",\"createAt\":\"2024-05-01 10:00:00\"}"), "id").get("id").getAsString();
    }

    @Test
    public void postACommentThenDeleteIt() throws Exception {
        String me = TestServer.login("13800000001");
        Dialog list = openComments();
        RecyclerView comments = list.findViewById(R.id.rv_comment);

        list.findViewById(R.id.tv_comment).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Submitting an empty comment is refused with a toast, and the edit dialog stays open.
        edit.findViewById(R.id.img_sure).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.et_comment)).setText("风景不错");
        // Four characters typed leave 196 in the counter, so the counter counts down from 200.
        assertEquals("196", ((TextView) edit.findViewById(R.id.tv_count)).getText().toString());
        edit.findViewById(R.id.img_sure).performClick();
        // The new comment reaches the list only after the server answers, hence the wait.
        TestServer.idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isShowing());
        JsonObject stored = server.all("comment").get(0);
        assertEquals(placeId, stored.get("contentId").getAsString());
        assertEquals(me, stored.get("userId").getAsString());
        assertEquals("风景不错", stored.get("content").getAsString());
        assertEquals("风景不错", text(row(comments, 0), R.id.tv_content));

        // own comment: 删除, confirmed
        row(comments, 0).performClick();
        Dialog operation = ShadowDialog.getLatestDialog();
        assertEquals("删除", ((TextView) operation.findViewById(R.id.tv_operation)).getText().toString());
        operation.findViewById(R.id.tv_operation).performClick();
        // The delete asks for confirmation in a second dialog, which is now the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> comments.getAdapter().getItemCount() == 0);
        assertEquals(0, comments.getAdapter().getItemCount());
        assertTrue(server.all("comment").isEmpty());
    }

    @Test
    public void aFailedRefreshOfTheCommentsSaysWhy() throws Exception {
        // Eight comments give the list enough rows to scroll once refreshed.
        for (int i = 0; i < 8; i++) {
            theirComment();
        }
        Dialog list = openComments();
        RecyclerView comments = list.findViewById(R.id.rv_comment);
        TestServer.idleUntil(() -> comments.getAdapter().getItemCount() == 8);
        // Makes the next comments request fail, so the refresh gets an error answer.
        TestServer.fail("GET /v10/comments");
        SwipeRefreshLayout pull = list.findViewById(R.id.srl_comment);
        Screens.pullToRefresh(pull);
        // The scroll happens while the failing request is still in flight.
        comments.scrollBy(0, 10000); // before the answer
        TestServer.waitForServer();
        // Even on failure, the refresh indicator must be stopped and the failure toast shown.
        assertFalse(pull.isRefreshing());
        assertEquals(TestServer.FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyToSomeoneElsesComment() throws Exception {
        // The other user's comment, whose id the reply must point to as its parent.
        String theirs = theirComment();
        // logged out, a comment offers a reply too
        RecyclerView shown = openComments().findViewById(R.id.rv_comment);
        TestServer.idleUntil(() -> shown.getAdapter().getItemCount() == 1);
        row(shown, 0).performClick();
        assertEquals("回复", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_operation)).getText().toString());

        // After logging in, a new dialog is opened, since the first one was loaded while logged
        // out.
        TestServer.login("13800000001");
        Dialog list = openComments();
        RecyclerView comments = list.findViewById(R.id.rv_comment);
        TestServer.idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("老王", text(row(comments, 0), R.id.tv_name));

        row(comments, 0).performClick();
        Dialog operation = ShadowDialog.getLatestDialog();
        assertEquals("回复", ((TextView) operation.findViewById(R.id.tv_operation)).getText().toString());
        operation.findViewById(R.id.tv_operation).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("回复@老王", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_comment)).setText("一定去");
        edit.findViewById(R.id.img_sure).performClick();
        // The reply is stored as a second comment, but the list still has one top-level row, whose
        // reply count now reads 1.
        TestServer.idleUntil(() -> server.all("comment").size() == 2 && comments.getAdapter().getItemCount() == 1
                && text(row(comments, 0), R.id.tv_replayCount).equals("1条回复"));

        JsonObject reply = server.all("comment").get(1);
        assertEquals(theirs, reply.get("parentId").getAsString());
        // The reply keeps the name of the user it answers.
        assertEquals("老王", reply.get("originalUserName").getAsString());
        assertEquals("一定去", reply.get("content").getAsString());
        View top = row(comments, 0);
        assertEquals(View.VISIBLE, top.findViewById(R.id.tv_replayCount).getVisibility());
        // Tapping the reply count expands the nested replies list in that row.
        top.findViewById(R.id.tv_replayCount).performClick();
        ListView replies = row(comments, 0).findViewById(R.id.myListView);
        assertEquals(View.VISIBLE, replies.getVisibility());
        // Renders the first reply straight from the nested adapter to check its text.
        assertEquals("一定去", text(replies.getAdapter().getView(0, null, replies), R.id.tv_content));
    }
}
