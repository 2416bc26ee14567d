/*
 * Drives the place and shop detail screen under Robolectric against a StubServer seeded per test,
 * checking what it shows, its tabs, favouriting, booking goods and calling the owner. Each test
 * seeds rows on the server, logs in where a user is needed, and opens the screen with an AREA_ID
 * extra through open. It then waits with TestServer.idleUntil for the server's answers to reach
 * the views before asserting. Tabs are switched through clickTab, and server.all reads back what
 * the screen wrote.
 */
package com.prisato.activity.home;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.activity.mine.WriteOrderActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.GoodsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.prisato.Screens.row;
import static com.prisato.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreaDetailsTest {
    private StubServer server;
    /**
     * Id of the user who owns every seeded place and shop; the shop's call button dials this
     * user's phone number.
     */
    private String ownerId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // MyApplication keeps user info and the last location in static fields, so they are
        // cleared here or a login or location from an earlier test would carry into this one.
        MyApplication.setUserInfo(null);
        MyApplication.aMapLocation = null;
        ownerId = server.addUser("13800000002", "老王").get("id").getAsString();
    }

    /** As HomeFragment and the other callers open it. */
    private AreaDetailsActivity open(String areaId) {
        // For a shop the tests pass its resourceId as AREA_ID, not the shop row's own id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaDetailsActivity.class).putExtra("AREA_ID", areaId);
        // setup() runs create, start and resume, so the screen's requests are already sent when
        // this returns; their answers arrive later, hence the idleUntil waits in each test.
        return Robolectric.buildActivity(AreaDetailsActivity.class, intent).setup().get();
    }

    /**
     * The tabs carry custom views, so the click goes to the custom view's parent, the tab view
     * itself, which handles selection.
     */
    private static void clickTab(TabLayout tabs, int index) {
        ((View) tabs.getTabAt(index).getCustomView().getParent()).performClick();
    }

    @Test
    public void placeShowsDetailsAndReviewsAndIsFavouritedAndUnfavourited() throws Exception {
        JsonObject place = server.addPlace(ownerId, "云台山", "4", 35.4, 113.4, 4);
        place.addProperty("city", "焦作");
        place.addProperty("comment", "红石峡很美");
        place.addProperty("description", "红石峡很美");
        String placeId = place.get("id").getAsString();
        String me = TestServer.login("13800000001");

        AreaDetailsActivity a = open(placeId);
        // Waiting on both the single review row and the two tabs makes sure details and reviews
        // are bound before anything is asserted.
        TestServer.idleUntil(() -> a.areaDetailsListAdapter.getData().size() == 1 && a.tabLayout.getTabCount() == 2);
        assertEquals("云台山", a.tv_areaName.getText().toString());
        assertEquals("焦作", a.tv_areaCity.getText().toString());
        // A whole-number score of 4 is shown as 4.0.
        assertEquals("4.0", a.tv_score.getText().toString());
        assertEquals("红石峡很美", a.tv_description.getText().toString());
        // For a plain place the call button stays hidden; the shop test below shows it visible.
        assertEquals(View.GONE, a.tv_callShop.getVisibility());
        assertFalse(a.img_collect.isSelected());

        // Tab 1 swaps the description for the review list.
        clickTab(a.tabLayout, 1);
        assertEquals(View.VISIBLE, a.rv_comment.getVisibility());
        assertEquals(View.GONE, a.tv_description.getVisibility());
        View review = row(a.rv_comment, 0);
        // The review row shows the owner's name with the place's comment text, so the seeded
        // comment appears as a review written by its owner.
        assertEquals("老王", text(review, R.id.tv_userName));
        assertEquals("红石峡很美", text(review, R.id.tv_comment));

        a.img_collect.performClick();
        // The icon's selected state flips only after the server has answered.
        TestServer.idleUntil(() -> a.img_collect.isSelected());
        assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> favourites = server.all("favorite");
        assertEquals(1, favourites.size());
        assertEquals(placeId, favourites.get(0).get("contentId").getAsString());
        assertEquals(4, favourites.get(0).get("type").getAsInt());
        // The stored favourite points at the place with type 4 and belongs to the logged-in user,
        // not to the owner.
        assertEquals(me, favourites.get(0).get("userId").getAsString());

        a.img_collect.performClick();
        TestServer.idleUntil(() -> !a.img_collect.isSelected());
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // A second click removes the stored row rather than leaving it behind.
        assertTrue(server.all("favorite").isEmpty());
    }

    @Test
    public void shopGoodsTabsLeadToOrderAndCallingTheShopNeedsThePhonePermission() throws Exception {
        JsonObject shop = server.addShop(ownerId, "农家乐", "12", 35.4, 113.4);
        server.addGoods(shop.get("id").getAsString(), "1", "红烧肉", "50");
        // Two goods of different types add two tabs after the two fixed ones, four in all.
        server.addGoods(shop.get("id").getAsString(), "2", "大床房", "200");
        TestServer.login("13800000001");

        AreaDetailsActivity a = open(shop.get("resourceId").getAsString());
        TestServer.idleUntil(() -> a.tabLayout.getTabCount() == 4 && a.goodsInfos.size() == 2);
        assertEquals("农家乐", a.tv_areaName.getText().toString());
        // With no description on the shop, a placeholder text is shown.
        assertEquals("还没有介绍", a.tv_description.getText().toString());
        assertEquals("美食", text(a.tabLayout.getTabAt(2).getCustomView(), R.id.tv_tab));
        assertEquals("住宿", text(a.tabLayout.getTabAt(3).getCustomView(), R.id.tv_tab));

        // food: pick dishes, then 去预定
        clickTab(a.tabLayout, 2);
        assertEquals(View.VISIBLE, a.rv_goods.getVisibility());
        // The food tab lists only the dish and not the room, so goods are split across tabs by
        // type.
        assertEquals(1, a.areaShopGoodsListAdapter.getData().size());
        assertEquals("去预定", a.tv_addToRote.getText().toString());
        // On the food tab the button is relabelled for booking, and with nothing chosen it only
        // toasts and starts nothing.
        a.tv_addToRote.performClick();
        assertEquals("请先选择要预定的菜品", ShadowToast.getTextOfLatestToast());
        View dish = row(a.rv_goods, 0);
        assertEquals("红烧肉", text(dish, R.id.tv_name));
        // Ticking the dish puts it in the chosen list that the booking button sends as
        // GOODS_INFOS.
        dish.findViewById(R.id.img_choose).performClick();
        a.tv_addToRote.performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(WriteOrderActivity.class.getName(), order.getComponent().getClassName());
        ArrayList<GoodsInfo> chosen = (ArrayList<GoodsInfo>) order.getSerializableExtra("GOODS_INFOS");
        assertEquals(1, chosen.size());
        assertEquals("红烧肉", chosen.get(0).getName());

        // other goods: a row opens the order for that one item
        clickTab(a.tabLayout, 3);
        View room = row(a.rv_goods, 0);
        assertEquals("大床房", text(room, R.id.tv_name));
        // On a non-food tab a row click books that single item at once, with no choose step.
        room.findViewById(R.id.rl_goods).performClick();
        chosen = (ArrayList<GoodsInfo>) shadowOf(a).getNextStartedActivity().getSerializableExtra("GOODS_INFOS");
        assertEquals("大床房", chosen.get(0).getName());

        // calling: without the permission it is asked for and nothing is dialled
        assertEquals(View.VISIBLE, a.tv_callShop.getVisibility());
        a.tv_callShop.performClick();
        // Without CALL_PHONE the click requests the permission; the next started intent is that
        // request, not a call.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same click dials the owner's number.
        a.tv_callShop.performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void pausedShopOffersNoGoodsAndADeletedPlaceIsToasted() throws Exception {
        JsonObject shop = server.addShop(ownerId, "农家乐", "12", 35.4, 113.4);
        // Marking the shop paused before the screen opens is enough to drop its goods tabs.
        server.get("shop", shop.get("id").getAsString()).addProperty("pause", 1);

        AreaDetailsActivity a = open(shop.get("resourceId").getAsString());
        TestServer.idleUntil(() -> "农家乐".equals(a.tv_areaName.getText().toString()));
        assertEquals(2, a.tabLayout.getTabCount());
        assertEquals("评价", text(a.tabLayout.getTabAt(1).getCustomView(), R.id.tv_tab));

        // An id with no record on the server; the screen reports the place as deleted.
        AreaDetailsActivity gone = open("404");
        TestServer.idleUntil(() -> "该地点详情已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该地点详情已被删除", ShadowToast.getTextOfLatestToast());
        // nothing to collect, share, add to the line or call
        gone.img_collect.performClick();
        gone.img_share.performClick();
        gone.tv_addToRote.performClick();
        gone.tv_callShop.performClick();
        assertTrue(server.all("favorite").isEmpty());
    }
}
