/*
 * Drives the road-book publishing screen under Robolectric against a stub backend that setUp
 * resets before each test. The first test seeds recorded navigation points in shared preferences
 * and deletes one row. It then adds a cover twice, publishes, and checks the stored road book and
 * the uploaded cover file. The second test adds a stop through the area-publishing screen, saves
 * the book as a local draft, reopens it from the draft list and deletes it there. Both tests rely
 * on setUp's fixed current location, granted camera and storage permissions and logged-in user.
 */
package com.prisato.activity.publishResource;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.mine.MyDraftListActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.MyDraftListData;
import com.prisato.bean.NavAreaRecordInfo;
import com.prisato.utils.JsonParser;
import com.prisato.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: create and publish a road book; drafts. */
@RunWith(RobolectricTestRunner.class)
public class RoadBookTest {
    /**
     * Stub backend from setUp; assertions read stored records and uploaded files back from it.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // A static flag outlives a single test in the same JVM, so it is set explicitly before
        // each one.
        MainActivity.isAlive = false;
        // Fixed current position for the user's own map marker, the "me" that the marker counts
        // below include.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.25);
        here.setLongitude(120.15);
        here.setAoiName("西湖");
        MyApplication.aMapLocation = here;
        // Robolectric grants these up front, so the screens' camera and storage permission checks
        // pass and the photo flow in takePhoto can go on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestServer.login("13800000001");
    }

    /**
     * Builds a type "4" point that differs only by name and latitude, since the longitude is
     * always 120.15. Its media is a one-image JSON array whose URL comes from the name:
     * point("断桥", 30.26) gets an image ending in 断桥.jpg.
     */
    static HomeResourceInfo point(String name, double lat) {
        HomeResourceInfo point = new HomeResourceInfo();
        point.setName(name);
        point.setType("4");
        point.setLatitude(lat);
        point.setLongitude(120.15);
        point.setMedia("[{\"url\":\"http://127.0.0.1/prisato/app/" + name + ".jpg\"}]");
        return point;
    }

    @Test
    public void publishRecordedPointsWithCoverAsRoadBook() throws Exception {
        // the points recorded during a navigation, which opens this screen without extras on exit
        ArrayList<HomeResourceInfo> points = new ArrayList<>();
        // Only the first point gets a comment, so a later row without one can be told apart.
        points.add(point("断桥", 30.26));
        points.get(0).setComment("湖边");
        points.add(point("苏堤", 30.24));
        points.add(point("雷峰塔", 30.23));
        NavAreaRecordInfo record = new NavAreaRecordInfo();
        record.setHomeResourceInfos(points);
        // Stored with the app's own JsonParser, so the screen reads back the same shape it writes.
        SPUtils.saveStringSpValue(RuntimeEnvironment.getApplication(), "NAV_AREA_RECORD_INFO", JsonParser.toJson(record));

        // setup() runs create, start and resume, so the list is bound before the test reads its
        // rows.
        PublishRoteBookActivity book = Robolectric.buildActivity(PublishRoteBookActivity.class).setup().get();
        RecyclerView list = Screens.shownList(book, R.id.rv_area);
        // Adapter data is [leading row, 断桥, 苏堤, 雷峰塔]. Deleting row 3 removes 雷峰塔 and leaves three
        // entries, with 苏堤 at index 2, which is what the next two asserts check.
        Screens.row(list, 3).findViewById(R.id.tv_order_delete).performClick(); // the swiped row's delete
        assertEquals(3, book.adapter.getData().size());
        assertEquals("苏堤", book.adapter.getData().get(2).getName());
        assertFalse(book.tv_publish.isEnabled()); // no title yet
        // Markers are drawn asynchronously, so the test waits for the count rather than asserting
        // at once.
        TestServer.idleUntil(() -> book.markers.size() == 4); // me and the three points

        AddCoverActivity cover = null;
        for (int i = 0; i < 2; i++) { // a second cover replaces the first, on the map too
            // Snapshot of the markers before this cover; the wait below ends only when the set
            // holds a marker that is not in the snapshot, that is, when the cover marker has been
            // drawn or replaced.
            ArrayList<Marker> drawn = new ArrayList<>(book.markers);
            book.findViewById(R.id.tv_add_cover).performClick();
            Intent addCover = shadowOf(book).getNextStartedActivity();
            // The cover screen must be told it was opened from the road book, which is value 5.
            assertEquals(5, addCover.getIntExtra("FROM_WHERE", 0));
            // cover is reassigned on each pass, so after the loop it holds the second cover
            // screen, whose image URL is checked after publishing.
            AddCoverActivity screen = cover = Robolectric.buildActivity(AddCoverActivity.class, addCover).setup().get();
            screen.findViewById(R.id.tv_add).performClick();
            takePhoto(screen);
            // The camera result is handled asynchronously; one child in ll_images means the photo
            // was added.
            TestServer.idleUntil(() -> screen.ll_images.getChildCount() == 1);
            screen.findViewById(R.id.tv_head_right).performClick(); // 完成
            TestServer.idleUntil(() -> !drawn.containsAll(book.markers));
        }
        // Four markers before the covers plus one cover marker: the second cover replaced the
        // first instead of adding a sixth.
        assertEquals(5, book.markers.size());

        book.et_title.setText("西湖一日游");
        // A non-empty title is what enables publishing here.
        assertTrue(book.tv_publish.isEnabled());
        book.tv_publish.performClick();
        // Publishing is finished when the button turns into the share button.
        TestServer.idleUntil(() -> "分享".contentEquals(book.tv_publish.getText()));
        assertEquals("发布路书成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.all("roadBook").get(0);
        assertEquals("西湖一日游", stored.get("name").getAsString());
        // The book is stored with priv "0" when no other choice is made on the screen.
        assertEquals("0", stored.get("priv").getAsString());
        // Two addresses remain: the three recorded points minus the deleted 雷峰塔.
        assertEquals(2, stored.getAsJsonArray("addrIds").size());
        String coverUrl = cover.images.get(0).getUrl();
        assertTrue(stored.get("media").getAsString().contains(coverUrl));
        // The cover must also have been uploaded, since the stub server holds a file at the URL's
        // path.
        assertNotNull(server.file(URI.create(coverUrl).getPath()));
        // Address ids keep list order, and the first one resolves to a stored resource named 断桥.
        assertEquals("断桥", server.get("resource", stored.getAsJsonArray("addrIds").get(0).getAsString()).get("name").getAsString());
        assertEquals("", Screens.text(Screens.row(list, 1), R.id.tv_comment)); // 苏堤 has no comment
    }

    /** Answers the photo dialog's camera with a picture. */
    static void takePhoto(Activity screen) {
        // Precondition: the photo-source dialog opened by the add button must be the latest dialog
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // A small bitmap in the "data" extra is the shape of a camera thumbnail result.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Delivers the result against the intent that was actually started, so it reaches the
        // screen's result handler for that request.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, photo);
    }

    @Test
    public void draftIsSavedReopenedAndDeleted() throws Exception {
        // MainActivity is built first because PublishAreaTest.menuItem derives the road-book
        // intent from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PublishRoteBookActivity book = Robolectric.buildActivity(PublishRoteBookActivity.class,
                PublishAreaTest.menuItem(main, 1)).setup().get();
        Screens.shownList(book, R.id.rv_area).getChildAt(0).findViewById(R.id.img_resourceType).performClick(); // "+" adds a stop
        Intent add = shadowOf(book).getNextStartedActivity();
        // Value 2 tells the area screen it was opened to add a stop to a road book.
        assertEquals(2, add.getIntExtra("FROM_WHERE", 0));
        PublishAreaActivity stop = Robolectric.buildActivity(PublishAreaActivity.class, add).setup().get();
        PublishAreaTest.photos("s.jpg");
        // Waits until the resource grid has loaded its three choices before picking one.
        TestServer.idleUntil(() -> stop.gv_resource.getAdapter().getCount() == 3);
        stop.img_add.performClick();
        TestServer.idleUntil(() -> stop.ll_imgs.getChildCount() == 1);
        // Picks position 1 of the resource grid and position 2 of the star grid; the stop then
        // comes back with type "2", as asserted below.
        stop.gv_resource.performItemClick(null, 1, 1);
        stop.gv_star.performItemClick(null, 2, 2);
        stop.et_description.setText("湖景房");
        stop.tv_sure.performClick();
        // The stop screen finishing is what hands the new stop back to the book.
        TestServer.idleUntil(stop::isFinishing);
        // Two entries: the leading "+" row and the new stop.
        assertEquals(2, book.adapter.getData().size());
        assertEquals("2", book.adapter.getData().get(1).getType());

        book.et_title.setText("周末草稿");
        book.tv_save.performClick();
        // Saving is finished once the save button has been disabled.
        TestServer.idleUntil(() -> !book.tv_save.isEnabled());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.all("roadBook").isEmpty()); // a draft stays on the device, with a map picture
        // Read back from the same preference key that the draft list screen loads from.
        MyDraftListData saved = JsonParser.fromJson(SPUtils.getStringSpValue(book, "MY_DRAFT_LIST"), MyDraftListData.class);
        assertNotNull(server.file(URI.create(saved.getDraftInfos().get(0).getMedia().get(0).getUrl()).getPath()));

        // Built after the save, so it loads the draft that was just stored.
        MyDraftListActivity drafts = Robolectric.buildActivity(MyDraftListActivity.class).setup().get();
        RecyclerView rows = Screens.shownList(drafts, R.id.rv_draft);
        assertEquals("周末草稿", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.bt_details).performClick();
        // Reopened with the exact intent the draft list started for the details button.
        PublishRoteBookActivity reopened = Robolectric.buildActivity(PublishRoteBookActivity.class,
                shadowOf(drafts).getNextStartedActivity()).setup().get();
        // The draft is restored asynchronously, so the test waits for both entries.
        TestServer.idleUntil(() -> reopened.adapter.getData().size() == 2);
        assertEquals("周末草稿", reopened.et_title.getText().toString());
        assertEquals("湖景房", reopened.adapter.getData().get(1).getComment());
        TestServer.idleUntil(() -> reopened.markers.size() == 2); // me and the stop
        assertEquals(2, reopened.markers.size());

        // The header's right button first switches the list into edit mode; after a row is chosen,
        // the same button deletes it.
        drafts.findViewById(R.id.tv_head_right).performClick(); // 编辑
        rows.getChildAt(0).findViewById(R.id.img_choose).performClick();
        drafts.findViewById(R.id.tv_head_right).performClick(); // 删除
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        String left = SPUtils.getStringSpValue(drafts, "MY_DRAFT_LIST");
        // After deleting the only draft, the stored list is empty but still parses.
        assertTrue(JsonParser.fromJson(left, MyDraftListData.class).getDraftInfos().isEmpty());
    }
}
