/*
 * Robolectric tests of the merchant's reservation page in the message tab. setUp logs in the
 * merchant and creates a shop with one goods item priced "30". Each test makes paid orders by
 * posting as customers through OkManager's client, then logs the merchant back in and opens
 * MainActivity. orders() reaches ShopOrderFragment through the third bottom tab and the third
 * tl_message tab, and waits for the expected row count. The tests then drive rows and dialogs and
 * check order status and wallet totals on the server, logging in as the customer before each
 * customer request and as the merchant again before merchant actions.
 */
package com.prisato.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.http.OkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.StubServer;

import static com.prisato.Screens.open;
import static com.prisato.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
    private StubServer server;
    /**
     * Id of the single goods item that every order books, one unit each.
     */
    private String goodsId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        MainActivity.isAlive = false;
        String shopId = server.addShop(TestServer.login("13800000001"), "老街面馆", "1", 31.2304, 121.4737)
                .get("id").getAsString();
        goodsId = server.addGoods(shopId, "1", "牛肉面", "30").get("id").getAsString();
    }

    /** A customer books the noodles through the app's HTTP client and the gateway reports it paid. */
    private String paidOrder(String phone, String contact) throws Exception {
        TestServer.login(phone);
        // Books one unit of goodsId for two people under the given contact name.
        String body = post("/v10/order", new FormBody.Builder().add("name", contact).add("people", "2").add("phone", phone)
                .add("arrivalBegin", "2030-01-02 12:00:00").add("goodsInfo", goodsId + "|1").build());
        // The new order's id comes back as the data field of the JSON reply.
        String orderId = server.json(body).get("data").getAsString();
        // Marking the order paid is what makes it a new reservation on the merchant's page.
        server.confirmPayment(orderId);
        return orderId;
    }

    private String post(String path, FormBody form) throws Exception {
        // Synchronous call on the test thread, returning the raw body text.
        return OkManager.getInstance().getClient().newCall(new Request.Builder().url(server.url() + path).post(form).build())
                .execute().body().string();
    }

    private static ShopOrderFragment orderPage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShopOrderFragment) {
                return (ShopOrderFragment) fragment;
            }
        }
        // Returns null rather than failing, so orders() can poll until the page is added.
        return null;
    }

    /** The shop's order page of the message tab, once it lists the rows. */
    private static ShopOrderFragment orders(MainActivity main, int rows) throws Exception {
        main.findViewById(R.id.rl_tab3).performClick();
        ((TabLayout) main.findViewById(R.id.tl_message)).getTabAt(2).select();
        TestServer.idleUntil(() -> orderPage(main) != null);
        ShopOrderFragment page = orderPage(main);
        // Callers pass the row count they expect after the first load.
        TestServer.idleUntil(() -> page.shopReserveListAdapter.getData().size() == rows);
        return page;
    }

    private static String text(RecyclerView list, int id) throws Exception {
        // Reads from row 0, the top of the list.
        return ((TextView) row(list, 0, id)).getText().toString();
    }

    @Test
    public void merchantRefusesOneReservationAndAcceptsAnother() throws Exception {
        String first = paidOrder("13800000002", "张三");
        // 546000 ms is 9 min 6 s since payment; from 20:59, the three idle seconds below stay
        // inside minute 20.
        server.get("order", first).addProperty("paidMillis", System.currentTimeMillis() - 546000); // 20:59 on its timer, which runs 5 s past the time left
        String second = paidOrder("13800000003", "李四");
        TestServer.login("13800000001");

        MainActivity main = open(MainActivity.class, null);
        TextView badge = main.findViewById(R.id.tv_newOrderCount);
        // The badge shows the two paid orders once they have loaded.
        TestServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        ShopOrderFragment page = orders(main, 2);

        // newest first: 李四's reservation on top
        RecyclerView list = page.rv_reserve;
        assertEquals("联系人：李四", text(list, R.id.tv_person));
        assertEquals("接受预定", text(list, R.id.tv_agree));
        assertEquals("￥27", text(list, R.id.tv_serverMoney));
        row(list, 0, R.id.ll_refuse).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        // Confirming without a reason only toasts and leaves the dialog open.
        refuse.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refuse.findViewById(R.id.et_reason)).setText("今天满座");
        refuse.findViewById(R.id.tv_sure).performClick();
        // The refused order leaves the list.
        TestServer.idleUntil(() -> page.shopReserveListAdapter.getData().size() == 1);
        JsonObject refused = server.get("order", second);
        assertEquals(5, refused.get("status").getAsInt());
        assertEquals("今天满座", refused.get("reason").getAsString());
        // refused: the customer gets the 27 yuan back in the wallet
        assertEquals(2700, server.get("wallet", refused.get("userId").getAsString()).get("num").getAsInt());

        assertEquals("联系人：张三", text(list, R.id.tv_person));
        // the row that counted down 李四's time now counts down only 张三's
        List<String> minutes = new ArrayList<>();
        ((TextView) row(list, 0, R.id.tv_countDownTime)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            // Keeps the minutes part of each new timer text, the text before 分.
            public void afterTextChanged(Editable s) {
                minutes.add(s.toString().split("分")[0]);
            }
        });
        // Three seconds of looper time let the timer tick; minutes must not be empty, so at least
        // one update happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!minutes.isEmpty() && minutes.stream().allMatch("20"::equals));
        row(list, 0, R.id.ll_agree).performClick();
        TestServer.idleUntil(() -> page.shopReserveListAdapter.getData().isEmpty());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.get("order", first).get("status").getAsInt());

        // 张三 asks to unsubscribe the accepted reservation; the merchant gives back 20 of its 27 yuan
        TestServer.login("13800000002");
        // Posted as 张三, whose login comes just before.
        post("/v10/order/status", new FormBody.Builder().add("orderId", first).add("status", "7").build());
        TestServer.login("13800000001");
        // Switches to the ll_refuse list, where 张三's request is expected as the only row.
        page.ll_refuse.performClick();
        TestServer.idleUntil(() -> page.shopReserveListAdapter.getData().size() == 1);
        row(list, 0, R.id.ll_agree).performClick();
        // Accepting here opens a refund dialog that shows the order total.
        Dialog refund = ShadowDialog.getLatestDialog();
        assertEquals("￥27", ((TextView) refund.findViewById(R.id.tv_totalPrice)).getText().toString());
        ((EditText) refund.findViewById(R.id.et_money)).setText(".");
        // "." holds no number and is rejected like an empty amount.
        refund.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入返还金额", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_money)).setText("50");
        // 50 exceeds the 27 total and is rejected before anything is sent.
        refund.findViewById(R.id.tv_sure).performClick();
        assertEquals("返还金额不能大于订单总金额", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_money)).setText("20");
        refund.findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> page.shopReserveListAdapter.getData().isEmpty());
        JsonObject refunded = server.get("order", first);
        assertEquals(4, refunded.get("status").getAsInt());
        // Wallet amounts are stored in hundredths: 20 × 100 = 2000.
        assertEquals(2000, server.get("wallet", refunded.get("userId").getAsString()).get("num").getAsInt());
    }

    @Test
    public void tabSwitchDropsTheOldTabsAnswerAndFailuresAreShown() throws Exception {
        for (int i = 0; i < 11; i++) { // more than one page of new reservations
            paidOrder("13800000002", "张三");
        }
        // 李四's order is set to status 7 directly on the server, so it lists apart from the eleven
        // new ones.
        server.get("order", paidOrder("13800000003", "李四")).addProperty("status", 7);
        TestServer.login("13800000001");
        // Eleven new reservations give a first page of ten.
        ShopOrderFragment page = orders(open(MainActivity.class, null), 10);

        // the first page of new reservations is reloaded and answered, but not yet shown, when the merchant switches tab
        page.ll_reserve.performClick();
        // OkHttp runs calls on its dispatcher threads, so the test polls in real time until the
        // reload's call has finished.
        while (OkManager.getInstance().getClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        // Switching now must discard that late answer, leaving only 李四's status-7 order.
        page.ll_refuse.performClick();
        TestServer.waitForServer();
        assertEquals(1, page.shopReserveListAdapter.getData().size());
        assertEquals(7, page.shopReserveListAdapter.getData().get(0).getStatus());

        // From here, the shop order list request fails.
        TestServer.fail("GET /v10/order/shop");
        // Refreshing is forced on so the check below proves the failure path turns it off.
        page.srl_order.setRefreshing(true);
        page.ll_reserve.performClick();
        TestServer.waitForServer();
        assertFalse(page.srl_order.isRefreshing());
        assertEquals(TestServer.FAILED, ShadowToast.getTextOfLatestToast());
    }
}
