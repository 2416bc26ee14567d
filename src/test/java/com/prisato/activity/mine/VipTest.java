/*
 * Robolectric tests buy a VIP plan through the pay dialog. Paying from the wallet with the pay
 * password must make the user VIP, charge the wallet and open the success screen. When Alipay is
 * absent or cancelled, the user and the order must stay unchanged. setUp gives one user a wallet
 * with 50000, shown as 500.00, and a pay password, then logs in. Screens open through WalletTest's
 * start, open and click, so tearDown can destroy them, and PayResults collects the payment results
 * posted on EventBus.
 */
package com.prisato.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.bean.EventBusBean.EB_PayResult;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static com.prisato.activity.mine.WalletTest.click;
import static com.prisato.activity.mine.WalletTest.destroyScreens;
import static com.prisato.activity.mine.WalletTest.open;
import static com.prisato.activity.mine.WalletTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: buy a VIP plan; only a payment that went through opens the success screen. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private static final String PHONE = "13800000002";
    private StubServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        JsonObject user = server.addUser(PHONE, null);
        userId = user.get("id").getAsString();
        user.addProperty("isSetWalletPassword", 1);
        // 50000 in the wallet's integer unit, which the password screen shows as 500.00.
        server.addMoney(userId, 50000, "充值");
        // The password is set on the wallet record that the deposit left on the server.
        server.get("wallet", userId).addProperty("password", "135790");
        TestServer.login(PHONE);
    }

    @After
    public void tearDown() {
        destroyScreens();
    }

    @Test
    public void buyTheMonthPlanFromTheWallet() throws Exception {
        BecomeVipActivity vip = start(BecomeVipActivity.class, null).get();
        // Both plans loaded: tv_buy1 is the month plan and tv_buy2 the year plan.
        TestServer.idleUntil(() -> vip.vipPriceData.size() == 2);
        assertEquals("月度会员", vip.tv_buy1.getText().toString());
        assertEquals("年度会员", vip.tv_buy2.getText().toString());

        // Choosing a plan creates its order and shows the pay dialog.
        click(vip, vip.tv_buy1);
        Dialog pay = payDialog();
        // Wallet pay closes the dialog and opens the password screen, which shows the balance.
        Intent passwordIntent = click(vip, pay.findViewById(R.id.tv_walletPay));
        assertFalse(pay.isShowing());
        InputPayPasswordActivity input = open(InputPayPasswordActivity.class, passwordIntent);
        TestServer.idleUntil(() -> "500.00".equals(input.tv_balance.getText().toString()));
        assertEquals("500.00", input.tv_balance.getText().toString());
        input.et_password.setText("135790");
        click(input, input.tv_sure);
        // A correct password finishes both screens and opens the success screen; the month plan
        // costs 3000, so 50000 becomes 47000 and the order status becomes 6.
        TestServer.idleUntil(vip::isFinishing);

        assertTrue(input.isFinishing());
        assertEquals(BecomeVipSuccessActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.get("user", userId).get("vip").getAsInt());
        assertEquals(50000 - 3000, server.get("wallet", userId).get("num").getAsInt());
        JsonObject order = server.all("order").get(0);
        assertEquals("vip1", order.get("vipGoodsId").getAsString());
        assertEquals(6, order.get("status").getAsInt());
    }

    @Test
    public void alipayThatIsMissingOrCancelledLeavesTheUserWithoutVip() throws Exception {
        BecomeVipActivity vip = start(BecomeVipActivity.class, null).get();
        TestServer.idleUntil(() -> vip.vipPriceData.size() == 2);
        click(vip, vip.tv_buy2);
        Dialog pay = payDialog();
        // The order exists as soon as the dialog shows, with vip2 for the year plan.
        assertEquals("vip2", server.all("order").get(0).get("vipGoodsId").getAsString());

        // With nothing able to handle Alipay, the tap only shows a toast and leaves the dialog
        // open.
        click(vip, pay.findViewById(R.id.tv_aliPay));
        TestServer.idleUntil(() -> "请先安装支付宝应用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先安装支付宝应用", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isShowing());

        // with Alipay installed the user reaches its pay screen, which answers "cancelled"
        ResolveInfo alipay = new ResolveInfo();
        // Registering an activity for the alipays view intent lets the package manager resolve it,
        // as if the app were installed.
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "PayActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        PayResults results = new PayResults();
        // Registered only around the tap; the wait ends as soon as the first result is posted.
        EventBus.getDefault().register(results);
        click(vip, pay.findViewById(R.id.tv_aliPay));
        TestServer.idleUntil(() -> !results.success.isEmpty());
        EventBus.getDefault().unregister(results);

        // Exactly one result, a failure: the dialog closes, the VIP screen stays, no success
        // screen starts, and the user and order keep vip 0 and status 0.
        assertEquals(Collections.singletonList(false), results.success);
        assertFalse(pay.isShowing());
        assertFalse(vip.isFinishing());
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertEquals(0, server.get("user", userId).get("vip").getAsInt());
        assertEquals(0, server.all("order").get(0).get("status").getAsInt());
    }

    /**
     * EventBus subscriber whose method is public, as EventBus requires of subscriber methods;
     * results are appended in the order they are posted.
     */
    public static class PayResults {
        final List<Boolean> success = new ArrayList<>();

        @Subscribe
        public void onPayResult(EB_PayResult result) {
            success.add(result.success);
        }
    }

    private static Dialog payDialog() throws Exception {
        // Returns once the latest dialog is showing, and checks by its wallet button that it is
        // the pay dialog.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.tv_walletPay) != null);
        return dialog;
    }
}
