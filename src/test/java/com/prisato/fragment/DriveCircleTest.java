/*
 * Tests the drive-circle feed fragment on the main screen's second tab against a stub backend.
 * Covered: the recommended, same-city and followed tabs, deletion by the owner, liking, following
 * and reporting, a failed reload after following, and opening a post's photos in the viewer.
 * openFeed builds MainActivity, taps the tab and finds the fragment among the support fragments.
 * publishBook posts a one-stop road book straight to the backend through the app's shared OkHttp
 * client. setUp clears the static user and location before each test.
 */
package com.prisato.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.activity.LoginActivity;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.activity.home.ImageDetailsActivity;
import com.prisato.activity.mine.RoteBookDetailsActivity;
import com.prisato.base.MyApplication;
import com.prisato.http.OkManager;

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

import static com.prisato.Screens.row;
import static com.prisato.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriveCircleTest {
    /**
     * Fresh backend per test; assertions read the praise, follow, report and content stores from
     * it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        MyApplication.setUserInfo(null);
        MyApplication.aMapLocation = null;
    }

    /** The feed as the user reaches it: the second tab of the main screen. */
    private DriveCircleFragment openFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab2).performClick();
        // The fragment is found by type among the attached fragments; the test fails if the tab
        // never added one.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DriveCircleFragment) {
                return (DriveCircleFragment) fragment;
            }
        }
        throw new AssertionError("no drive-circle tab");
    }

    /** A road book with one stop, published by the logged-in user through the backend. */
    private String publishBook() throws Exception {
        // One stop only, so the feed row shows it as both start and end ("红石峡-红石峡"). A distance of
        // 12500 is shown as 12500 / 1000 = 12.5 km.
        String data = "{\"name\":\"太行之旅\",\"distance\":12500,\"addrs\":[{\"name\":\"红石峡\",\"type\":\"4\",\"city\":\"焦作\","
                + "\"latitude\":35.4,\"longitude\":113.4}]}";
        // Executed synchronously on the test thread, and the response is closed, so the record is
        // stored before the next line reads it.
        OkManager.getInstance().getClient().newCall(new Request.Builder().url(server.url() + "/v10/roadBook")
                .post(new FormBody.Builder().add("data", data).build()).build()).execute().close();
        return server.all("roadBook").get(0).get("id").getAsString();
    }

    @Test
    public void tabsShowTheFeedsAndFollowedNeedsLogin() throws Exception {
        // The content is created as one user, and then the app is logged out so the feed is seen
        // as a visitor.
        TestServer.login("13800000002");
        String bookId = publishBook();
        String placeId = server.addPlace(MyApplication.getUserInfo().getId(), "云台山", "4", 35.4, 113.4, 4).get("id").getAsString();
        MyApplication.setUserInfo(null);

        DriveCircleFragment feed = openFeed();
        // Two posts, a place and a book, with the recommended tab selected by default.
        TestServer.idleUntil(() -> feed.adapter.getData().size() == 2);
        assertTrue(feed.tv_recommend.isSelected());
        View place = row(feed.rv_drive, 0);
        assertEquals("云台山", text(place, R.id.tv_areaName));
        assertEquals("地点详情", text(place, R.id.bt_details));
        // A logged-out visitor sees neither a follow button nor a delete button.
        assertEquals(View.GONE, place.findViewById(R.id.bt_attention).getVisibility());
        assertNotEquals(View.VISIBLE, place.findViewById(R.id.tv_delete).getVisibility());
        View book = row(feed.rv_drive, 1);
        assertEquals("太行之旅", text(book, R.id.tv_city));
        assertEquals("红石峡-红石峡", text(book, R.id.tv_areaName));
        assertEquals("全程：12.5km", text(book, R.id.tv_distance));

        place.findViewById(R.id.bt_details).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // book's intent.
        Intent details = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(AreaDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(placeId, details.getStringExtra("AREA_ID"));
        book.findViewById(R.id.bt_details).performClick();
        details = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(RoteBookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(bookId, details.getStringExtra("LINE_ID"));
        // The default here is true, so reading false proves the extra was sent as false.
        assertFalse(details.getBooleanExtra("IS_LINE", true));

        // 同城 holds places only
        feed.tv_location.performClick();
        // Same city shows only the place, which the adapter holds as type 2.
        TestServer.idleUntil(() -> feed.adapter.getData().size() == 1);
        assertTrue(feed.tv_location.isSelected());
        assertEquals(2, feed.adapter.getData().get(0).getType());

        // 关注 asks a logged-out user to log in and keeps the tab
        feed.tv_attention.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(feed.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feed.tv_location.isSelected());
        // The tap is refused, and the same-city tab stays selected.
        assertFalse(feed.tv_attention.isSelected());
    }

    @Test
    public void ownerDeletesOwnPlaceAndRoadBook() throws Exception {
        TestServer.login("13800000001");
        publishBook();
        server.addPlace(MyApplication.getUserInfo().getId(), "云台山", "4", 35.4, 113.4, 4);

        DriveCircleFragment feed = openFeed();
        TestServer.idleUntil(() -> feed.adapter.getData().size() == 2);
        // Deletes the top post twice, confirming each time; left is 1 after the first pass and 0
        // after the second.
        for (int i = 0; i < 2; i++) {
            View post = row(feed.rv_drive, 0);
            assertEquals(View.VISIBLE, post.findViewById(R.id.tv_delete).getVisibility());
            assertEquals(View.GONE, post.findViewById(R.id.bt_attention).getVisibility());
            post.findViewById(R.id.tv_delete).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("确认删除该条数据吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
            confirm.findViewById(R.id.tv_sure).performClick();
            int left = 1 - i;
            TestServer.idleUntil(() -> feed.adapter.getData().size() == left);
            assertEquals(left, feed.adapter.getData().size());
        }
        // Deleting from the feed also removed both records on the server.
        assertTrue(server.all("roadBook").isEmpty());
        assertTrue(server.all("resource").isEmpty());
    }

    @Test
    public void likeFollowAndReportFromTheFeed() throws Exception {
        String authorId = server.addUser("13800000002", "老王").get("id").getAsString();
        String placeId = server.addPlace(authorId, "云台山", "4", 35.4, 113.4, 4).get("id").getAsString();
        String me = TestServer.login("13800000001");
        DriveCircleFragment feed = openFeed();
        TestServer.idleUntil(() -> feed.adapter.getData().size() == 1);

        // like, then take it back
        row(feed.rv_drive, 0).findViewById(R.id.ll_praise).performClick();
        // The count changes only after the server answers, so the test waits for it.
        TestServer.idleUntil(() -> "1".equals(text(row(feed.rv_drive, 0), R.id.tv_praiseCount)));
        assertTrue(row(feed.rv_drive, 0).findViewById(R.id.img_praise).isSelected());
        List<JsonObject> praises = server.all("praise");
        assertEquals(1, praises.size());
        assertEquals(placeId, praises.get(0).get("contentId").getAsString());
        assertEquals(me, praises.get(0).get("userId").getAsString());
        // A second tap on the same row takes the like back, clearing both the count and the stored
        // praise.
        row(feed.rv_drive, 0).findViewById(R.id.ll_praise).performClick();
        TestServer.idleUntil(() -> "0".equals(text(row(feed.rv_drive, 0), R.id.tv_praiseCount)));
        assertFalse(row(feed.rv_drive, 0).findViewById(R.id.img_praise).isSelected());
        assertTrue(server.all("praise").isEmpty());

        // follow the author: the feed reloads and 关注 now holds the author's post
        assertEquals("+关注", text(row(feed.rv_drive, 0), R.id.bt_attention));
        row(feed.rv_drive, 0).findViewById(R.id.bt_attention).performClick();
        // Following reloads the feed; getIsGod() == 1 marks the reloaded post as coming from a
        // followed author.
        TestServer.idleUntil(() -> feed.adapter.getData().size() == 1 && feed.adapter.getData().get(0).getIsGod() == 1);
        assertEquals("已关注", text(row(feed.rv_drive, 0), R.id.bt_attention));
        JsonObject follow = server.all("follow").get(0);
        assertEquals(me, follow.get("fansId").getAsString());
        assertEquals(authorId, follow.get("godId").getAsString());
        feed.tv_attention.performClick();
        TestServer.idleUntil(() -> feed.tv_attention.isSelected() && feed.adapter.getData().size() == 1);
        assertEquals(placeId, feed.adapter.getData().get(0).getId());

        // report with a chosen reason
        row(feed.rv_drive, 0).findViewById(R.id.ll_complain).performClick();
        // The first reason is chosen; the stored report text must equal that label.
        TextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.tv_reason1);
        reason.performClick();
        TestServer.idleUntil(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = server.all("report").get(0);
        assertEquals(placeId, report.get("contentId").getAsString());
        assertEquals(reason.getText().toString(), report.get("text").getAsString());
        assertEquals(me, report.get("userId").getAsString());

        // unfollow: 关注 empties
        row(feed.rv_drive, 0).findViewById(R.id.bt_attention).performClick();
        TestServer.idleUntil(() -> server.all("follow").isEmpty() && feed.adapter.getData().isEmpty());
        assertTrue(feed.adapter.getData().isEmpty());
    }

    @Test
    public void aFailedReloadAfterFollowingLeavesTheFeedScrollable() throws Exception {
        String authorId = server.addUser("13800000002", "老王").get("id").getAsString();
        // Five posts give the list rows to scroll after the reload fails.
        for (int i = 0; i < 5; i++) {
            server.addPlace(authorId, "云台山" + i, "4", 35.4, 113.4, 4);
        }
        TestServer.login("13800000001");
        DriveCircleFragment feed = openFeed();
        TestServer.idleUntil(() -> feed.adapter.getData().size() == 5);
        // Makes the feed's reload after the follow fail.
        TestServer.fail("GET /v10/recommend/line");
        row(feed.rv_drive, 0, R.id.bt_attention).performClick();
        // Polls OkHttp's dispatcher until no call is running, which means the follow request has
        // been answered.
        while (OkManager.getInstance().getClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10); // the follow is answered
        }
        // Runs main-looper tasks one at a time, only until the feed has been emptied for the
        // reload and before that reload's failing answer is handled.
        while (!feed.adapter.getData().isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the answer: the feed is emptied and asked for again
        }
        feed.rv_drive.scrollBy(0, 10000); // a finger moves before the next frame and the feed's answer
        TestServer.idleUntil(() -> TestServer.FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // The failed reload does not undo the follow on the server.
        assertEquals(1, server.all("follow").size());
    }

    @Test
    public void aPhotoOfAPostOpensTheViewerAtItToFollowTheAuthor() throws Exception {
        String authorId = server.addUser("13800000002", "老王").get("id").getAsString();
        JsonObject place = server.addPlace(authorId, "云台山", "4", 35.4, 113.4, 4);
        // Three images, so the viewer can show a position out of 3.
        place.addProperty("media", "[{\"url\":\"" + server.url() + "/a.png\"},{\"url\":\"" + server.url() + "/b.png\"},"
                + "{\"url\":\"" + server.url() + "/c.png\"}]");
        String me = TestServer.login("13800000001");
        DriveCircleFragment feed = openFeed();
        TestServer.idleUntil(() -> feed.adapter.getData().size() == 1);
        GridView photos = row(feed.rv_drive, 0).findViewById(R.id.gv_image);
        // Clicks the second photo, at position 1.
        shadowOf(photos).performItemClick(1);

        Intent viewer = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), viewer.getComponent().getClassName());
        ImageDetailsActivity details = Robolectric.buildActivity(ImageDetailsActivity.class, viewer).setup().get();
        ViewPager pages = details.findViewById(R.id.viewPager);
        // The viewer opens on the clicked photo; the index is shown one-based, as position 1 + 1 =
        // 2, followed by "/3".
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/3", text(details.getWindow().getDecorView(), R.id.tv_index) + text(details.getWindow().getDecorView(), R.id.tv_size));
        pages.setCurrentItem(2);
        // Moving to page 2 shows index 3.
        assertEquals("3", text(details.getWindow().getDecorView(), R.id.tv_index));

        TextView follow = details.findViewById(R.id.bt_attention);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        // Following from the viewer is asynchronous; the button turns to 已关注 and becomes selected.
        TestServer.idleUntil(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(follow.isSelected());
        JsonObject followed = server.all("follow").get(0);
        assertEquals(me, followed.get("fansId").getAsString());
        assertEquals(authorId, followed.get("godId").getAsString());
    }
}
