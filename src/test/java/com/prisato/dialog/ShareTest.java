/*
 * Tests sharing to WeChat from a place's details screen and from the road-book poster dialog.
 * setUp swaps MyApplication.api for a dynamic proxy that records every sendReq request and
 * forwards each call to the saved original api. tearDown puts the original back so later tests see
 * it. Each test then checks the recorded request's scene, link, title, description and thumbnail.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.HomeResourceInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private StubServer server;
    /**
     * The api that was installed before the test; the proxy forwards to it and tearDown restores
     * it.
     */
    private IWXAPI wechat;
    /** What the app handed to WeChat: WeChat is not installed here, so sendReq is where sharing stops. */
    private final List<SendMessageToWX.Req> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        MyApplication.setUserInfo(null);
        MyApplication.aMapLocation = null;
        wechat = MyApplication.api;
        // The proxy implements only IWXAPI and is loaded by that interface's class loader.
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                        // After recording, the request is still forwarded, so the caller gets the
                        // original api's return value.
                        return wechat.sendReq((SendMessageToWX.Req) args[0]);
                    }
                    // Every other method is passed through by reflection with the same arguments.
                    return method.invoke(wechat, args);
                });
    }

    @After
    public void tearDown() {
        // MyApplication.api is static, so it must be restored or the proxy would leak into other
        // tests.
        MyApplication.api = wechat;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void placeIsSharedToFriendsOnceTheLinkHasArrived() throws Exception {
        String ownerId = server.addUser("13800000002", "老王").get("id").getAsString();
        JsonObject place = server.addPlace(ownerId, "云台山", "4", 35.4, 113.4, 4);
        // City and media are added to the stored place: the city becomes part of the description,
        // "焦作-云台山", which is the city, a dash and the name. The image URL on the stub server
        // supplies the thumbnail.
        place.addProperty("city", "焦作");
        place.addProperty("media", "[{\"url\":\"" + server.url() + "/icon/type4.png\",\"media\":\"image\"}]");
        String placeId = place.get("id").getAsString();
        TestServer.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaDetailsActivity.class).putExtra("AREA_ID", placeId);
        AreaDetailsActivity details = Robolectric.buildActivity(AreaDetailsActivity.class, intent).setup().get();
        // Lets the details screen finish loading the place before sharing.
        TestServer.waitForServer();

        details.findViewById(R.id.img_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_wx_friend).performClick();
        // The first tap comes before the share link has arrived, so it only shows a toast and
        // sends nothing.
        assertEquals("请求分享数据中，请稍等", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        // Waits for the share link's answer before tapping friends again.
        TestServer.waitForServer();
        share.findViewById(R.id.ll_wx_friend).performClick();
        TestServer.idleUntil(() -> !sent.isEmpty());
        SendMessageToWX.Req req = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // A place is shared with type=1 and its id; the road book in the other test uses type=4.
        assertEquals(server.url() + "/share?type=1&id=" + placeId, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("用户0001分享了一个线路点", req.message.title);
        assertEquals("焦作-云台山", req.message.description);
        assertNotNull(req.message.thumbData);
        assertFalse(share.isShowing());
    }

    @Test
    public void roadBookPosterIsSavedAndSharedToMoments() throws Exception {
        TestServer.login("13800000001");
        ArrayList<HomeResourceInfo> stops = new ArrayList<>();
        for (String[] cityAndName : new String[][]{{"焦作", "红石峡"}, {"郑州", "二七塔"}}) {
            HomeResourceInfo stop = new HomeResourceInfo();
            stop.setCity(cityAndName[0]);
            stop.setName(cityAndName[1]);
            stops.add(stop);
        }
        Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
        // as PublishRoteBookActivity shares a book it has just published: the map screenshot and the distance in metres
        new ShareRoteBookDialog(publisher, "12", "红石峡-二七塔", stops, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), 12345);
        Dialog poster = ShadowDialog.getLatestDialog();
        assertEquals("用户0001", text(poster, R.id.tv_userName));
        // 12345 metres shown as kilometres: 12345 / 1000 = 12.345.
        assertEquals("12.345", text(poster, R.id.tv_distance));
        // Two stops in two different cities give a count of 2.
        assertEquals("2", text(poster, R.id.tv_cityCount));
        // Each stop contributes its city and then its name, joined with no separator.
        assertEquals("焦作红石峡郑州二七塔", text(poster, R.id.tv_areas));

        // The QR code needs the share link from the server, so the test waits for it.
        TestServer.waitForServer();
        // the poster's QR code of the share link
        ImageView qrCode = poster.findViewById(R.id.img_qrCode);
        TestServer.idleUntil(() -> qrCode.getDrawable() instanceof GlideDrawable);
        assertTrue(qrCode.getDrawable() instanceof GlideDrawable);

        // The saved poster goes into DCIM/Camera; the directory is created here, or may already
        // exist.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.mkdirs() || camera.isDirectory());
        poster.findViewById(R.id.tv_saveImage).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        // Exactly one non-empty file named with the roteBook_ prefix.
        assertTrue(saved[0].getName().startsWith("roteBook_") && saved[0].length() > 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        // After saving, the app broadcasts a media-scanner request for that very file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());

        poster.findViewById(R.id.ll_circle).performClick();
        // Read right after the click with no wait, so the send is expected to happen during the
        // click itself.
        SendMessageToWX.Req req = sent.get(0);
        // Moments uses the timeline scene, while the friends share in the other test uses the
        // session scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(server.url() + "/share?type=4&id=12", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("用户0001分享了路书", req.message.title);
        assertEquals("红石峡-二七塔", req.message.description);
        assertNotNull(req.message.thumbData);
        assertFalse(poster.isShowing());
    }
}
