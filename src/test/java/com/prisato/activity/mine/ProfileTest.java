/*
 * Robolectric tests drive the profile screens as a user would: editing the profile with a new
 * avatar, the favourites list, the follow and fan lists, and the about and contact pages. Each
 * test starts from TestServer.fresh() with two users, the second one logged in. The screens'
 * requests then run against that server's records, which the assertions read back. Helpers post
 * forms through the app's own HTTP client, find a view by its exact text, and read a label inside
 * a list row. Failure tests mark a route as failing before a refresh, then check that the spinner
 * stops and the failure toast shows.
 */
package com.prisato.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.WebViewActivity;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.base.ConstantsPool;
import com.prisato.base.MyApplication;
import com.prisato.http.OkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    StubServer server;
    /**
     * Id of the logged-in user; login is the last step of setUp, so forms sent by post and
     * requests made by the screens run as this user.
     */
    String me;
    /**
     * Id of a second user who owns the places in the favourites tests and is followed in the
     * follow test.
     */
    String other;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        other = server.addUser("13800000002", "老王").get("id").getAsString();
        // Logging in after addUser keeps the session on this account; the follow test switches
        // sessions and must switch back before opening any screen.
        me = TestServer.login("13800000001");
    }

    /** A form POST through the app's own client (the logged-in session), as another screen sends it. */
    private void post(String path, String... pairs) throws Exception {
        // Arguments are read as name, value pairs, so post("/v10/god", "godId", other) adds one
        // field; an odd count makes pairs[i + 1] throw ArrayIndexOutOfBoundsException.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        String body = OkManager.getInstance().getClient().newCall(new Request.Builder().url(server.url() + path)
                .post(form.build()).build()).execute().body().string();
        // A non-zero error field fails the test right here, with the raw response body as the
        // failure message.
        assertEquals(body, 0, server.json(body).get("error").getAsInt());
    }

    /** The view showing exactly this text (what the user taps). */
    private static View text(View root, String text) {
        // Depth-first in child order: the root is checked before its children and the first match
        // wins. Only an exact whole-text match counts, so a TextView that merely contains the
        // string is skipped. Returns null when nothing matches, and a caller that taps the result
        // then fails with a NullPointerException.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check in the loop condition makes a plain View, which has no children,
        // end the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Throws if the row has no view with that id, or if that view is not a TextView.
     */
    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void editProfileWithNewAvatar() throws Exception {
        // setup() runs create, start and resume, so the nickname field is already filled from the
        // logged-in user.
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals("用户0001", edit.et_nickname.getText().toString());
        edit.et_nickname.setText("小明");
        edit.et_introduce.setText("爱自驾");
        // Submitting before an avatar is chosen must be refused with a toast.
        edit.tv_sure.performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        // pick from the album, then the crop screen answers its square file
        edit.img_head.performClick();
        // The album option in the picker dialog starts a pick intent for result, which the next
        // line takes from the shadow's queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] png;
        // in.available() serves as the full length of the raw resource; the assert checks that a
        // single read filled the whole array.
        try (InputStream in = edit.getResources().openRawResource(R.drawable.head_photo_default)) {
            png = new byte[in.available()];
            assertEquals(png.length, in.read(png));
        }
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver hands out these bytes when the screen opens the picked Uri.
        shadowOf(edit.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The pick result makes the screen start the crop activity, recognised here by its class
        // name.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.yanzhenjie.durban.DurbanActivity", crop.getComponent().getClassName());
        File cropped = new File(edit.getCacheDir(), "crop.png");
        Files.write(cropped.toPath(), png);
        // The crop result carries a list of output paths under this extra key. The test writes the
        // same bytes to a cache file, so the uploaded copy can be compared byte for byte.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "AlbumCrop.KEY_OUTPUT_IMAGE_LIST", new ArrayList<>(Arrays.asList(cropped.getPath()))));
        // The screen uploads the cropped file and stores the server path in serverPath; once that
        // is set, the stored file must equal the original bytes.
        TestServer.idleUntil(() -> edit.serverPath != null && !edit.serverPath.isEmpty());
        assertArrayEquals(png, server.file(Uri.parse(edit.serverPath).getPath()));

        // The second submit, now with an avatar, saves the profile and finishes the screen.
        edit.tv_sure.performClick();
        TestServer.idleUntil(edit::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        JsonObject user = server.get("user", me);
        assertEquals("小明", user.get("nickName").getAsString());
        assertEquals("爱自驾", user.get("comment").getAsString());
        // The avatar saved on the user is the uploaded path, and the cached user info in
        // MyApplication shows the new nickname too.
        assertEquals(edit.serverPath, user.get("headImage").getAsString());
        assertEquals("小明", MyApplication.getUserInfo().getNickName());
    }

    @Test
    public void favouritesOpenAndDeleteChosen() throws Exception {
        // Both places are type 4, the same type passed to the favourite call; the bridge is
        // favourited second, so it is the newer favourite.
        String west = server.addPlace(other, "西湖", "4", 30.25, 120.15, 5).get("id").getAsString();
        String bridge = server.addPlace(other, "断桥", "4", 30.26, 120.15, 4).get("id").getAsString();
        post("/v10/favorite", "contentId", west, "type", "4");
        post("/v10/favorite", "contentId", bridge, "type", "4");

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // Two attached rows means both favourites loaded; the list is newest first, so row 0 is
        // the bridge.
        TestServer.idleUntil(() -> collect.rv_collection.getChildCount() == 2);
        View newest = collect.rv_collection.getChildAt(0);
        assertEquals("断桥", label(newest, R.id.tv_areaName));
        assertEquals("老王", label(newest, R.id.tv_userName));
        // The details button opens the area screen with the place id in AREA_ID.
        newest.findViewById(R.id.bt_details).performClick();
        Intent details = shadowOf(collect).getNextStartedActivity();
        assertEquals(AreaDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(bridge, details.getStringExtra("AREA_ID"));

        // The right header button enters edit mode and shows the bottom bar holding select-all and
        // delete.
        collect.findViewById(R.id.tv_head_right).performClick();
        assertEquals(View.VISIBLE, collect.rl_bottom.getVisibility());
        View delete = text(collect.rl_bottom, "删除");
        // Deleting with nothing chosen is refused with a toast.
        delete.performClick();
        assertEquals("请选择要删除的收藏", ShadowToast.getTextOfLatestToast());
        // Select-all toggles: the first tap marks the header icon and every item, the second
        // clears all of them.
        collect.ll_allChoose.performClick(); // all, then none
        assertTrue(collect.img_choose.isSelected() && collect.adapter.getData().get(0).isChoose() && collect.adapter.getData().get(1).isChoose());
        collect.ll_allChoose.performClick();
        assertFalse(collect.img_choose.isSelected() || collect.adapter.getData().get(0).isChoose() || collect.adapter.getData().get(1).isChoose());
        // Choosing only the newest row and deleting removes just that favourite, both on screen
        // and on the server; the older one stays.
        newest.findViewById(R.id.img_choose).performClick();
        delete.performClick();
        TestServer.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && collect.adapter.getData().size() == 1);
        assertEquals(west, collect.adapter.getData().get(0).getContentId());
        assertEquals(1, server.all("favorite").size());
        assertEquals(west, server.all("favorite").get(0).get("contentId").getAsString());
    }

    @Test
    public void favouritesPageOnAndAFailedRefreshSaysWhy() throws Exception {
        // With eleven favourites the first load shows ten, so the eleventh arrives only as the
        // next page, once the list is scrolled to its end.
        for (int i = 0; i < 11; i++) {
            post("/v10/favorite", "contentId", server.addPlace(other, "景点" + i, "4", 30.25, 120.15, 5).get("id").getAsString(), "type", "4");
        }
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        TestServer.idleUntil(() -> collect.adapter.getData().size() == 10);
        collect.rv_collection.scrollBy(0, 10000);
        TestServer.idleUntil(() -> collect.adapter.getData().size() == 11);
        assertEquals(11, collect.adapter.getData().size());

        // From here the favourites request fails. The pull-to-refresh is joined by a scroll back
        // up while its answer is pending, and the spinner must still stop with the failure toast
        // shown.
        TestServer.fail("GET /v10/favorite");
        Screens.pullToRefresh(collect.srl_collection);
        collect.rv_collection.scrollBy(0, -10000); // before the answer
        TestServer.waitForServer();
        assertFalse(collect.srl_collection.isRefreshing());
        assertEquals(TestServer.FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRefreshOfFansSaysWhy() throws Exception {
        // Ten follow records that name this user as the one followed, stored straight on the
        // server and keyed by id.
        for (int i = 0; i < 10; i++) {
            String fan = server.addUser("1390000000" + i, "粉丝" + i).get("id").getAsString();
            server.put("follow", server.json("{\"fansId\":\"" + fan + "\",\"godId\":\"" + me + "\",\"createAt\":\"2024-05-01 10:00:00\"}"), "id");
        }
        MyAttentionOrFansActivity fans = Robolectric.buildActivity(MyAttentionOrFansActivity.class,
                new Intent().putExtra(ConstantsPool.IS_ATTENTION, false)).setup().get();
        // Ten rows fill the first page; waitForServer then lets any request still running finish
        // before the fans route is made to fail.
        TestServer.idleUntil(() -> fans.adapter.getData().size() == 10);
        TestServer.waitForServer();
        TestServer.fail("GET /v10/fans");
        Screens.pullToRefresh(fans.srl_persons);
        // Scrolling to the end while the failing refresh is pending asks for a next page as well;
        // the spinner must stop and the failure toast appear regardless.
        fans.rv_persons.scrollBy(0, 10000); // before the answer
        TestServer.waitForServer();
        assertFalse(fans.srl_persons.isRefreshing());
        assertEquals(TestServer.FAILED, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the follows list when attention is true and the fans list otherwise, and returns once
     * exactly one row is attached.
     */
    private MyAttentionOrFansActivity persons(boolean attention) throws Exception {
        MyAttentionOrFansActivity list = Robolectric.buildActivity(MyAttentionOrFansActivity.class,
                new Intent().putExtra(ConstantsPool.IS_ATTENTION, attention)).setup().get();
        TestServer.idleUntil(() -> list.rv_persons.getChildCount() == 1);
        return list;
    }

    /**
     * True when any follow record links this follower to this followed user, found by a linear
     * scan over all records.
     */
    private boolean follows(String fansId, String godId) {
        for (JsonObject follow : server.all("follow")) {
            if (fansId.equals(follow.get("fansId").getAsString()) && godId.equals(follow.get("godId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void followsAndFansFollowBack() throws Exception {
        // Session order matters here: the logged-in user follows the other user, the third user
        // logs in and follows the logged-in user, then the session returns to the first user, who
        // opens both lists.
        String fan = server.addUser("13800000003", "小李").get("id").getAsString();
        post("/v10/god", "godId", other);
        TestServer.login("13800000003");
        post("/v10/god", "godId", me);
        TestServer.login("13800000001");

        MyAttentionOrFansActivity gods = persons(true);
        assertEquals("我的关注", gods.tv_title.getText().toString());
        View row = gods.rv_persons.getChildAt(0);
        assertEquals("老王", label(row, R.id.tv_name));
        assertEquals("取消关注", label(row, R.id.tv_sure));
        // Tapping the avatar opens that person's page with their id in USER_ID.
        row.findViewById(R.id.img_head).performClick();
        assertEquals(other, shadowOf(gods).getNextStartedActivity().getStringExtra("USER_ID"));
        // Unfollowing relabels the button in place instead of removing the row, and deletes the
        // follow record.
        row.findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> "+关注".equals(label(gods.rv_persons.getChildAt(0), R.id.tv_sure)));
        assertEquals("+关注", label(gods.rv_persons.getChildAt(0), R.id.tv_sure));
        assertTrue(!follows(me, other));

        MyAttentionOrFansActivity fans = persons(false);
        assertEquals("我的粉丝", fans.tv_title.getText().toString());
        assertEquals("小李", label(fans.rv_persons.getChildAt(0), R.id.tv_name));
        assertEquals("+关注", label(fans.rv_persons.getChildAt(0), R.id.tv_sure));
        // Following back from the fans list relabels the button and creates a follow record from
        // the logged-in user to the fan.
        fans.rv_persons.getChildAt(0).findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> "取消关注".equals(label(fans.rv_persons.getChildAt(0), R.id.tv_sure)));
        assertEquals("取消关注", label(fans.rv_persons.getChildAt(0), R.id.tv_sure));
        assertTrue(follows(me, fan));
    }

    @Test
    public void aboutPagesAndContactDial() {
        // The version line is the whole tip text, checked line break included.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本\n2.1", about.tv_tip.getText().toString());
        View root = about.findViewById(android.R.id.content);
        // Service notes open a dialog with one button: cancel is hidden, and the confirm button
        // closes it.
        text(root, "服务说明").performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(View.GONE, notice.findViewById(R.id.tv_cancel).getVisibility());
        notice.findViewById(R.id.tv_sure).performClick();
        assertTrue(!notice.isShowing());

        // The privacy entry opens the web screen; started with that same intent, its WebView loads
        // exactly the URL passed in WEB_URL.
        text(root, "隐私政策").performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("WEB_URL"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(((TextView) contact.findViewById(R.id.tv_tip2)).getText().toString().contains("400-000-0000"));
        // The dial button starts a dial intent whose tel: Uri is the shown number with its dashes
        // removed.
        text(contact.findViewById(android.R.id.content), "拨打客服电话").performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }
}
