/*
 * Robolectric tests that drive the shop-editing screen against a stub server. setUp builds a fresh
 * server, adds a shop for a logged-in user, opens the screen and waits until it shows the shop's
 * name, discount and three tabs. The first test adds goods through a dialog, checking each
 * validation toast, the camera permission request, the gallery and crop result and the uploaded
 * photo, then edits the price and takes the goods off sale through the same dialog. The second
 * saves a cover through AddCoverActivity and a description through EditShopDescriptionActivity,
 * feeding each result back by hand. It also checks that a discarded description edit leaves the
 * shown text unchanged.
 */
package com.prisato.activity.publishResource;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.utils.OSSClientUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static com.prisato.Screens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditShopTest {
    /**
     * A new server is made for every test, so goods and shop records never carry over between
     * tests.
     */
    private StubServer server;
    /**
     * Later assertions poll this same object for shopImage and shopComment, so they rely on the
     * server updating the record in place.
     */
    private JsonObject shopRecord;
    /**
     * The screen under test, opened with no intent extras; its public view fields are read
     * directly.
     */
    private EditShopActivity shop;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // OSSClientUtil.oss is static and outlives a single test, so it is cleared here and each
        // test starts with it null.
        OSSClientUtil.oss = null;
        shopRecord = server.addShop(TestServer.login("13800000001"), "老街面馆", "12", 31.2304, 121.4737);
        shop = open(EditShopActivity.class, null);
        // tabs: 店铺介绍, then one per goods type the shop may sell (food and rooms)
        TestServer.idleUntil(() -> shop.tabLayout.getTabCount() == 3);
        // Waiting for the tabs first means the shop has loaded before its fields are checked.
        assertEquals("老街面馆", shop.et_shopName.getText().toString());
        // The 8折 discount shown here drives the prices checked later: a price of 30 gives a member
        // price of 24.00, and 40 gives 32.00.
        assertEquals("协议折扣：8折", shop.tv_discount.getText().toString());
    }

    /**
     * Works for the dialog's EditText fields too, because EditText extends TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Asserting exactly one record before returning it makes a duplicate insert from the add or
     * edit path fail here.
     */
    private JsonObject onlyGoods() {
        assertEquals(1, server.all("goods").size());
        return server.all("goods").get(0);
    }

    @Test
    public void addEditAndTakeGoodsOffSale() throws Exception {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "noodles.png");
        // mkdirs is needed because the Pictures folder may not exist yet in Robolectric's file
        // system.
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), Screens.PNG);

        // Tab 1 is the first goods-type tab; goods added from it are stored with goodsType "1".
        shop.tabLayout.getTabAt(1).select();
        shop.rl_add_info.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_name)).setText("牛肉面");
        ((EditText) add.findViewById(R.id.et_description)).setText("大碗");
        ((EditText) add.findViewById(R.id.et_goodsPrice)).setText("."); // the start of ".5"
        // A lone decimal point is read as zero for the derived member price, not as an error.
        assertEquals("0.00", text(add, R.id.tv_vipPrice));
        add.findViewById(R.id.tv_sure).performClick();
        // Confirming with only "." is still rejected as a missing price.
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_goodsPrice)).setText("30");
        // Worked numbers: 30 × 0.8 gives 24.00 for the member price, and the registered price
        // below is 27.00, which is 30 × 0.9.
        TestServer.idleUntil(() -> text(add, R.id.tv_vipPrice).equals("24.00"));
        assertEquals("27.00", text(add, R.id.tv_registerPrice));
        add.findViewById(R.id.tv_sure).performClick();
        // With the name and price valid, the missing image is the next check to fail.
        assertEquals("请添加商品图片", ShadowToast.getTextOfLatestToast());

        // without the camera allowed the app asks for it and opens no gallery
        add.findViewById(R.id.rl_goodsImage).performClick();
        // The first tap only asks for the camera permission and shows this toast; no gallery is
        // opened.
        assertEquals("请打开照相权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CAMERA, shadowOf(shop).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the system permission request as an activity started for result with
        // this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(shop).getNextStartedActivityForResult().intent.getAction());
        // Granting the permission here lets the second tap go on to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // the gallery hands over the newest picture, the crop screen gives it back cropped
        add.findViewById(R.id.rl_goodsImage).performClick();
        // The gallery is launched after a looper turn, so the test waits until it has been
        // started.
        TestServer.idleUntil(() -> shadowOf(shop).peekNextStartedActivityForResult() != null);
        ArrayList<String> cropped = new ArrayList<>(Arrays.asList(picture.getPath()));
        // The result is delivered for the exact intent the screen started, so the screen can match
        // it to its own request; the extra holds the list of cropped paths.
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", cropped));
        ImageView photo = add.findViewById(R.id.img_goods);
        // Glide loads the image asynchronously; the test waits for a GlideDrawable so the image is
        // in place before confirming.
        TestServer.idleUntil(() -> photo.getDrawable() instanceof GlideDrawable);
        add.findViewById(R.id.tv_sure).performClick();
        // After the first goods arrive, the goods list becomes visible.
        TestServer.idleUntil(() -> shop.goodsListAdapter.getData().size() == 1);
        assertEquals(View.VISIBLE, shop.rv_goods.getVisibility());
        JsonObject goods = onlyGoods();
        assertEquals("牛肉面", goods.get("name").getAsString());
        assertEquals("1", goods.get("goodsType").getAsString());
        // The stored photo URL's path must map to server bytes equal to the PNG written to the
        // Pictures folder.
        assertArrayEquals(Screens.PNG, server.file(Uri.parse(goods.get("photo").getAsString()).getPath()));

        // edit and sell out through the same dialog, opened filled in from the list
        shop.onClickUpdate(0);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("牛肉面", text(edit, R.id.et_name));
        ((EditText) edit.findViewById(R.id.et_goodsPrice)).setText("40");
        edit.findViewById(R.id.tv_sure).performClick();
        // Worked numbers: 40 gives a normal price of 40.00 in the list, and the server's member
        // price becomes 40 × 0.8 = 32.00.
        TestServer.idleUntil(() -> "40.00".equals(shop.goodsListAdapter.getData().get(0).getNormalPrice()));
        assertEquals("32.00", onlyGoods().get("vipPrice").getAsString());
        shop.onClickUpdate(0);
        Dialog soldOut = ShadowDialog.getLatestDialog();
        // For goods that are on sale, the dialog offers the 下架 (off-sale) action.
        assertEquals("下架", text(soldOut, R.id.tv_soldOut));
        soldOut.findViewById(R.id.tv_soldOut).performClick();
        // Taking the goods off sale sets status 0 both in the adapter row and in the server
        // record.
        TestServer.idleUntil(() -> shop.goodsListAdapter.getData().get(0).getStatus() == 0);
        assertEquals(0, onlyGoods().get("status").getAsInt());
    }

    @Test
    public void coversAndDescriptionAreSavedOnTheShop() throws Exception {
        // Tapping img_add only starts AddCoverActivity, so the test opens that screen itself with
        // the captured intent.
        shop.img_add.performClick();
        Intent coverIntent = shadowOf(shop).getNextStartedActivity();
        // FROM_WHERE 4 is the value the shop screen sends to the cover screen; 0 is only the
        // default used if the extra is missing.
        assertEquals(4, coverIntent.getIntExtra("FROM_WHERE", 0));
        AddCoverActivity covers = open(AddCoverActivity.class, coverIntent);
        Screens.pickPhoto(covers, covers.findViewById(R.id.tv_add));
        // pickPhoto goes through the gallery, and the cover list fills in once the upload
        // finishes.
        TestServer.idleUntil(() -> covers.images.size() == 1);
        String url = covers.images.get(0).getUrl();
        assertNotNull(server.file(Uri.parse(url).getPath()));
        covers.findViewById(R.id.tv_head_right).performClick();
        // The cover count on the shop screen updates right after confirming, while the server save
        // is polled for below.
        assertEquals("1", shop.tv_totalNum.getText().toString());
        TestServer.idleUntil(() -> shopRecord.get("shopImage").getAsString().contains(url));

        shop.ll_edit.performClick();
        // The description editor is started for result, and its result code and intent are passed
        // back to the shop by hand.
        Intent describe = shadowOf(shop).getNextStartedActivityForResult().intent;
        EditShopDescriptionActivity editor = open(EditShopDescriptionActivity.class, describe);
        editor.et_info.setText("三代老店，手工拉面");
        editor.findViewById(R.id.tv_head_right).performClick();
        shadowOf(shop).receiveResult(describe, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("三代老店，手工拉面", shop.tv_description.getText().toString());
        TestServer.idleUntil(() -> "三代老店，手工拉面".equals(shopRecord.get("shopComment").getAsString()));
        // ll_shop_operate is visible once a description has been saved.
        assertEquals(View.VISIBLE, shop.ll_shop_operate.getVisibility());
        // Saving the description keeps the cover URL already stored on the shop.
        assertTrue(shopRecord.get("shopImage").getAsString().contains(url));

        // an edit left through back and "exit without confirming" is dropped
        shop.ll_edit.performClick();
        Intent again = shadowOf(shop).getNextStartedActivityForResult().intent;
        EditShopDescriptionActivity discarded = open(EditShopDescriptionActivity.class, again);
        discarded.et_info.setText("不要了");
        // Pressing back shows a confirm dialog; its tv_sure leaves without saving, so the returned
        // result carries no new text.
        discarded.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(shop).receiveResult(again, shadowOf(discarded).getResultCode(), shadowOf(discarded).getResultIntent());
        // The earlier description remains, because the discarded edit never reached the shop.
        assertEquals("三代老店，手工拉面", shop.tv_description.getText().toString());
    }
}
