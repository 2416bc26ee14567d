/*
 * Exercises reservations end to end against a stub server: choosing dishes on a shop page, filling
 * in the order form, paying from the wallet or through Alipay, and then confirming, reviewing,
 * complaining about, cancelling, deleting and refreshing orders. `setUp` seeds a shop owner with
 * two goods and a logged-in customer who has a 10000 wallet balance and a pay password. `order`
 * creates a reservation through the app's own client and can move it to a given status, and
 * `myReservations` opens the list once it shows the expected number of rows. Pay outcomes arrive
 * over the default EventBus and are collected in `payResults`, so the test registers in `setUp`
 * and unregisters in `tearDown`.
 */
package com.prisato.activity.mine;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.base.ConstantsPool;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_PayResult;
import com.prisato.http.OkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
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
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.StubServer;

import static com.prisato.Screens.open;
import static com.prisato.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private StubServer server;
    private String ownerId;
    private JsonObject shop;
    private String noodles;
    /** What the payment screens told the app (EB_PayResult). */
    private final List<Boolean> payResults = new ArrayList<>();

    /**
     * Runs for each `EB_PayResult` posted while this test instance is registered; the list keeps
     * their order, so index 0 is the first payment attempt.
     */
    @Subscribe
    public void onPayResult(EB_PayResult result) {
        payResults.add(result.success);
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        EventBus.getDefault().register(this);
        ownerId = server.addUser("13800000001", "老板").get("id").getAsString();
        shop = server.addShop(ownerId, "老街面馆", "1", 31.2304, 121.4737);
        noodles = server.addGoods(shop.get("id").getAsString(), "1", "牛肉面", "30").get("id").getAsString();
        server.addGoods(shop.get("id").getAsString(), "1", "酸梅汤", "10");
        // the customer has 100 yuan in the wallet and the pay password 123456
        String me = server.addUser("13800000002", "小王").get("id").getAsString();
        server.addMoney(me, 10000, "充值");
        server.get("wallet", me).addProperty("password", "123456");
        server.get("user", me).addProperty("isSetWalletPassword", 1);
        TestServer.login("13800000002");
        MyApplication.aMapLocation = new AMapLocation("gps");
    }

    @After
    public void tearDown() {
        // Without this call, earlier test instances would stay registered with the shared default
        // bus and also collect later tests' results.
        EventBus.getDefault().unregister(this);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A reservation of the noodles made through the app's HTTP client; paid by the gateway and moved on to the status. */
    private String order(int status) throws Exception {
        String body = OkManager.getInstance().getClient().newCall(new Request.Builder().url(server.url() + "/v10/order")
                .post(new FormBody.Builder().add("name", "小王").add("people", "2").add("phone", "13800000002")
                        .add("arrivalBegin", "2030-01-02 12:00:00").add("goodsInfo", noodles + "|1").build())
                .build()).execute().body().string();
        String orderId = server.json(body).get("data").getAsString();
        if (status > 0) {
            server.confirmPayment(orderId);
            server.get("order", orderId).addProperty("status", status);
        }
        return orderId;
    }

    /**
     * Returns the list once the adapter holds exactly `rows` orders; the wait runs until that
     * count matches.
     */
    private RecyclerView myReservations(int rows) throws Exception {
        MyReserveActivity screen = open(MyReserveActivity.class, null);
        TestServer.idleUntil(() -> screen.adapter.getData().size() == rows);
        return screen.rv_reserve;
    }

    @Test
    public void reserveDishesFromShopPageAndPayFromWallet() throws Exception {
        AreaDetailsActivity area = open(AreaDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AreaDetailsActivity.class).putExtra("AREA_ID", shop.get("resourceId").getAsString()));
        TabLayout tabs = area.findViewById(R.id.tabLayout);
        // The wait covers the tabs, which appear only after the shop details load.
        TestServer.idleUntil(() -> tabs.getTabCount() == 3);
        // a goods tab shows the goods that have arrived when it is chosen
        TestServer.waitForServer();
        tabs.getTabAt(2).select();
        TextView reserve = area.findViewById(R.id.tv_addToRote);
        reserve.performClick();
        // Reserving before any dish is chosen only shows a toast and starts nothing.
        assertEquals("请先选择要预定的菜品", ShadowToast.getTextOfLatestToast());
        RecyclerView goods = area.findViewById(R.id.rv_goods);
        row(goods, 0, R.id.img_choose).performClick();
        row(goods, 1, R.id.img_choose).performClick();
        reserve.performClick();

        WriteOrderActivity form = open(WriteOrderActivity.class, shadowOf(area).getNextStartedActivity());
        // The form's total of 36.00 reappears as 3600 in the stored order's `totalPrice`.
        assertEquals("¥36.00", text(form.tv_totalPrice));
        form.et_num.setText("3");
        form.tv_pay.performClick();
        // The wait ends only once the order exists on the server and the payment-choice dialog is
        // showing.
        TestServer.idleUntil(() -> !server.all("order").isEmpty() && ShadowDialog.getLatestDialog().isShowing());
        JsonObject order = server.all("order").get(0);
        // `order` is read again after payment below, so the later status assertions depend on this
        // object reflecting the server's later changes.
        assertEquals(3600, order.get("totalPrice").getAsInt());
        assertEquals(3, order.get("people").getAsInt());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_walletPay).performClick();
        Intent toPassword = shadowOf(form).getNextStartedActivity();
        assertEquals(order.get("orderId").getAsString(), toPassword.getStringExtra("ORDER_ID"));
        InputPayPasswordActivity password = open(InputPayPasswordActivity.class, toPassword);
        // The balance row appears only after the wallet loads; 10000 is shown as 100.00.
        TestServer.idleUntil(() -> password.ll_balance.getVisibility() == View.VISIBLE);
        assertEquals("100.00", text(password.tv_balance));
        password.et_password.setText("654321");
        password.tv_sure.performClick();
        TestServer.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the order unpaid at status 0.
        assertEquals(0, order.get("status").getAsInt());
        password.et_password.setText("123456");
        password.tv_sure.performClick();
        TestServer.idleUntil(() -> form.isFinishing());

        assertTrue(form.isFinishing());
        assertTrue(password.isFinishing());
        assertEquals(1, order.get("status").getAsInt());
        // 10000 minus the 3600 total leaves 6400.
        assertEquals(6400, server.get("wallet", order.get("userId").getAsString()).get("num").getAsInt());
        Intent toSuccess = shadowOf(form).getNextStartedActivity();
        // The default of -1 makes a missing extra fail this check rather than pass as 0.
        assertEquals(0, toSuccess.getIntExtra(ConstantsPool.PAY_SUCCESS_TYPE, -1));
        assertEquals("预定成功", text(open(PaySuccessActivity.class, toSuccess).tv_title));
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestSaysPaid() throws Exception {
        String orderId = order(0);
        RecyclerView list = myReservations(1);
        assertEquals("去预付", text(row(list, 0, R.id.tv_surePay)));
        row(list, 0, R.id.tv_surePay).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_aliPay).performClick();
        // With no app that handles the payment registered, the first Alipay attempt only shows a
        // toast.
        TestServer.idleUntil(() -> "请先安装支付宝应用".equals(ShadowToast.getTextOfLatestToast()));

        // Registers an activity with a VIEW filter for the `alipays` scheme in the shadow package
        // manager, so the app finds a handler on the next attempt.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.PayActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, filter);
        choose.findViewById(R.id.tv_aliPay).performClick();
        TestServer.idleUntil(() -> !payResults.isEmpty());
        // Without `setNextResult`, the stubbed `PayTask` reports an unpaid result: the event is
        // false, the dialog closes and the order stays at status 0.
        assertFalse(payResults.get(0));
        assertFalse(choose.isShowing());
        assertEquals(0, server.get("order", orderId).get("status").getAsInt());

        // After this call the next payment reports success, which the second event confirms.
        PayTask.setNextResult("9000");
        row(list, 0, R.id.tv_surePay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_aliPay).performClick();
        TestServer.idleUntil(() -> payResults.size() == 2);
        assertTrue(payResults.get(1));
    }

    @Test
    public void confirmAndReviewThenDelete() throws Exception {
        // Puts a PNG in the public Pictures folder, so the review's photo grid has an image to
        // add.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bowl.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), Screens.PNG);
        String orderId = order(2);
        RecyclerView list = myReservations(1);
        assertEquals("商家已确认，请尽快确认支付", text(row(list, 0, R.id.tv_tip)));
        // On a status-2 order this button opens the review dialog. The order then moves to status
        // 6, and the owner's wallet, which started empty, ends at 2700.
        row(list, 0, R.id.tv_surePay).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> "订单完成".equals(text(row(list, 0, R.id.tv_tip))));
        assertEquals(6, server.get("order", orderId).get("status").getAsInt());
        assertEquals(2700, server.get("wallet", ownerId).get("num").getAsInt());

        ((EditText) review.findViewById(R.id.et_content)).setText("面很筋道");
        review.findViewById(R.id.tv_sure).performClick();
        // A comment with no star rating is refused with a toast.
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        ((AdapterView<?>) review.findViewById(R.id.gv_star)).performItemClick(null, 4, 4);
        AdapterView<?> photos = review.findViewById(R.id.gv_image);
        photos.performItemClick(null, 0, 0);
        // Clicking position 0 adds the prepared picture; the wait ends when the grid holds two
        // entries.
        TestServer.idleUntil(() -> photos.getAdapter().getCount() == 2);
        review.findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> !review.isShowing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        JsonObject feel = server.all("review").get(0);
        assertEquals(5, feel.get("star").getAsInt());
        assertEquals("面很筋道", feel.get("comment").getAsString());
        // `media` is stored as a JSON string, so it is parsed before the first entry's URL path is
        // looked up among the server's stored files.
        JsonArray media = server.gson.fromJson(feel.get("media").getAsString(), JsonArray.class);
        assertNotNull(server.file(Uri.parse(media.get(0).getAsJsonObject().get("url").getAsString()).getPath()));

        // The first click switches the header button to delete mode. A row is then selected, and
        // the second click asks for confirmation.
        TextView edit = list.getRootView().findViewById(R.id.tv_head_right);
        edit.performClick();
        assertEquals("删除", text(edit));
        row(list, 0, R.id.img_choose).performClick();
        edit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        // Deleting hides the order on the server rather than removing the record.
        assertTrue(server.get("order", orderId).has("hidden"));
    }

    @Test
    public void unsubscribeRefundsAndComplaintFreezes() throws Exception {
        String waiting = order(1);
        String accepted = order(2);
        RecyclerView list = myReservations(2);
        // newest first: the accepted one is on top
        row(list, 0, R.id.tv_complain).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> "已投诉".equals(text(row(list, 0, R.id.tv_complain))));
        // Status 8 is what the complaint leaves on the accepted order.
        assertEquals(8, server.get("order", accepted).get("status").getAsInt());

        // The status-1 order cannot be complained about, but it can be cancelled.
        assertFalse(row(list, 1, R.id.tv_complain).isEnabled());
        row(list, 1, R.id.tv_unSubscribe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> "商家未确认，已退款".equals(text(row(list, 1, R.id.tv_tip))));
        assertEquals("已退订", ShadowToast.getTextOfLatestToast());
        JsonObject refunded = server.get("order", waiting);
        assertEquals(3, refunded.get("status").getAsInt());
        // the gateway took the payment; the refund goes to the wallet
        assertEquals(10000 + 2700, server.get("wallet", refunded.get("userId").getAsString()).get("num").getAsInt());
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndSaysWhy() throws Exception {
        order(1);
        // The list's context is the activity itself, so the cast reaches the screen.
        MyReserveActivity screen = (MyReserveActivity) myReservations(1).getContext();
        // Only the list request fails from here on.
        TestServer.fail("GET /v10/order");
        screen.srl_reserve.setRefreshing(true); // pulled down
        screen.onRefresh();
        TestServer.waitForServer();
        // The spinner is set by hand before `onRefresh`, and the failure is expected to stop it
        // and show the stub's failure text.
        assertFalse(screen.srl_reserve.isRefreshing());
        assertEquals(TestServer.FAILED, ShadowToast.getTextOfLatestToast());
    }
}
