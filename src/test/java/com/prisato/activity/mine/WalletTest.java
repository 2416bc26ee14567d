/*
 * Robolectric tests run the wallet screens against the stub server: balance and history,
 * withdrawing to a card, refused amounts and a wrong pay password, setting a pay password after an
 * SMS code, binding a card, and history paging with a failed reload. Amounts are stored as
 * integers and shown divided by 100 with two decimals, so 123400 shows as 1234.00. Each test
 * builds its user with user() and card(), opens screens through start, open and click, and
 * tearDown destroys all of them. VipTest uses the same static helpers.
 */
package com.prisato.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.base.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: wallet balance and history, withdraw, bank cards, pay password; money as the wallet shows it. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private static final String PHONE = "13800000001";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
    }

    @After
    public void tearDown() {
        destroyScreens();
    }

    @Test
    public void walletShowsMoneyInYuanAndWithdrawsToTheCard() throws Exception {
        // 123405 of income minus a charge of 5 leaves 123400, shown as 1234.00; history is newest
        // first, with signed amounts.
        String id = user(true, 123405, "订单收入");
        server.addMoney(id, -5, "购买月度会员");
        card(id, "中国工商银行", "6222020000001234");
        ActivityController<MyWalletActivity> controller = start(MyWalletActivity.class, null);
        MyWalletActivity wallet = controller.get();
        TestServer.idleUntil(() -> wallet.balance != null && wallet.adapter.getItemCount() == 2);
        assertEquals("1234.00", wallet.tv_balance.getText().toString());
        assertEquals(Arrays.asList("购买月度会员 -0.05元", "订单收入 +1234.05元"), rows(wallet.rv_details, R.id.tv_reason, R.id.tv_money));

        // The withdraw button opens the cash screen, which loads the card and masks all but its
        // last four digits.
        CashWalletActivity cash = open(CashWalletActivity.class, click(wallet, wallet.tv_sure));
        TestServer.idleUntil(() -> cash.myBankInfo != null);
        assertEquals("中国工商银行 ************1234", cash.tv_bankNo.getText().toString());
        // Input beyond two decimals is cut, not rounded: 12.345 becomes 12.34.
        cash.et_money.setText("12.345");
        assertEquals("12.34", cash.et_money.getText().toString());

        InputPayPasswordActivity input = open(InputPayPasswordActivity.class, click(cash, cash.tv_sure));
        // The confirm button stays disabled until a password is typed.
        assertFalse(input.tv_sure.isEnabled());
        input.et_password.setText("135790");
        click(input, input.tv_sure);
        TestServer.idleUntil(input::isFinishing);
        // A correct password withdraws 1234 and opens the success screen; its button also closes
        // the cash screen.
        PaySuccessActivity success = open(PaySuccessActivity.class, shadowOf(input).getNextStartedActivity());
        assertEquals("提现成功", success.tv_title.getText().toString());
        assertEquals(123400 - 1234, server.get("wallet", id).get("num").getAsInt());
        success.tv_sure.performClick();
        assertTrue(cash.isFinishing());

        // Pausing and resuming reloads the wallet: 123400 - 1234 = 122166 shows as 1221.66, and
        // the withdrawal is the newest of three rows.
        controller.pause().resume();
        TestServer.idleUntil(() -> "1221.66".equals(wallet.tv_balance.getText().toString()) && wallet.adapter.getItemCount() == 3);
        assertEquals("提现到中国工商银行(1234) -12.34元", rows(wallet.rv_details, R.id.tv_reason, R.id.tv_money).get(0));
    }

    @Test
    public void withdrawRefusesBadAmountsAndWrongPasswordOffersReset() throws Exception {
        String id = user(true, 1000, "订单收入");
        card(id, "中国工商银行", "6222020000001234");
        MyWalletActivity wallet = start(MyWalletActivity.class, null).get();
        TestServer.idleUntil(() -> wallet.balance != null);
        CashWalletActivity cash = open(CashWalletActivity.class, click(wallet, wallet.tv_sure));
        TestServer.idleUntil(() -> cash.myBankInfo != null);
        // With a balance of 1000 (10.00), 0 and a lone dot both count as zero and 10.01 exceeds
        // the balance; each is refused with a toast and opens nothing.
        for (String[] amountAndToast : new String[][]{{"0", "提现金额必须大于0"}, {".", "提现金额必须大于0"}, {"10.01", "您的钱包余额不足"}}) {
            cash.et_money.setText(amountAndToast[0]);
            assertEquals(null, click(cash, cash.tv_sure));
            assertEquals(amountAndToast[1], ShadowToast.getTextOfLatestToast());
        }
        cash.et_money.setText("10");
        InputPayPasswordActivity input = open(InputPayPasswordActivity.class, click(cash, cash.tv_sure));
        // A wrong password leaves the balance at 1000, and the forgot link then opens verification
        // and closes this screen.
        input.et_password.setText("000000");
        click(input, input.tv_sure);
        TestServer.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, server.get("wallet", id).get("num").getAsInt());

        Intent forgot = click(input, input.tv_forgetPassword);
        assertEquals(GetVerifyCodeForPayPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        assertTrue(input.isFinishing());
    }

    @Test
    public void withoutPayPasswordWithdrawSetsOneAfterTheSmsCode() throws Exception {
        String id = user(false, 0, null);
        MyWalletActivity wallet = start(MyWalletActivity.class, null).get();
        // Without a pay password the withdraw button leads to SMS verification, prefilled with the
        // login phone.
        GetVerifyCodeForPayPasswordActivity verify = open(GetVerifyCodeForPayPasswordActivity.class, click(wallet, wallet.tv_sure));
        assertEquals(PHONE, verify.et_phone.getText().toString());
        click(verify, verify.tv_verifyCode);
        // Requesting a code disables the button for a countdown; 60 seconds of main-looper time
        // re-enable it.
        TestServer.idleUntil(() -> server.smsCode(PHONE) != null && !verify.tv_verifyCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(verify.tv_verifyCode.isEnabled()); // after the countdown a new code can be asked for
        String code = server.smsCode(PHONE);
        // A code that always differs from the real one, so the refusal is checked before the real
        // code is entered.
        verify.et_verifyCode.setText(code.equals("000000") ? "111111" : "000000");
        click(verify, verify.tv_sure);
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        verify.et_verifyCode.setText(code);
        click(verify, verify.tv_sure);
        TestServer.idleUntil(verify::isFinishing);

        SetPayPasswordActivity set = open(SetPayPasswordActivity.class, shadowOf(verify).getNextStartedActivity());
        View sure = set.findViewById(R.id.tv_sure);
        // Five digits, then two different passwords, are each refused with a toast before the
        // matching pair is saved.
        for (String[] passwordsAndToast : new String[][]{{"12345", "12345", "请输入6位数字密码"}, {"135790", "135791", "两次输入的密码不一致"}}) {
            set.et_password.setText(passwordsAndToast[0]);
            set.et_passwordAgain.setText(passwordsAndToast[1]);
            click(set, sure);
            assertEquals(passwordsAndToast[2], ShadowToast.getTextOfLatestToast());
        }
        set.et_passwordAgain.setText("135790");
        click(set, sure);
        TestServer.idleUntil(set::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("135790", server.get("wallet", id).get("password").getAsString());
        assertEquals(1, MyApplication.getUserInfo().getIsSetWalletPassword());
        // Once the password is set, the cached user info carries the flag, and withdraw goes
        // straight to the cash screen.
        assertEquals(CashWalletActivity.class.getName(), click(wallet, wallet.tv_sure).getComponent().getClassName());
    }

    @Test
    public void bindACardFromTheWithdrawScreenAndChooseIt() throws Exception {
        String id = user(true, 1000, "订单收入");
        MyWalletActivity wallet = start(MyWalletActivity.class, null).get();
        TestServer.idleUntil(() -> wallet.balance != null);
        CashWalletActivity cash = open(CashWalletActivity.class, click(wallet, wallet.tv_sure));
        // No card is bound yet, so withdrawing is refused.
        cash.et_money.setText("5");
        assertEquals(null, click(cash, cash.tv_sure));
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());

        // The list's controller is kept so the list can be resumed after binding.
        ActivityController<MyBankInfoListActivity> listController =
                start(MyBankInfoListActivity.class, click(cash, cash.rl_changeBank));
        MyBankInfoListActivity list = listController.get();
        BindBankActivity bind = open(BindBankActivity.class, click(list, list.tv_bandBank));
        View sure = bind.findViewById(R.id.tv_sure);
        bind.et_cardNo.setText("6217000000005678");
        // The bank name is filled in from the card number once the lookup answers.
        TestServer.idleUntil(() -> "中国建设银行".equals(bind.tv_bankName.getText().toString()));
        click(bind, sure);
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
        bind.et_holder.setText("张三");
        // An invalid card number is refused even after the holder name is entered.
        bind.et_cardNo.setText("9999990000001111");
        click(bind, sure);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        bind.et_cardNo.setText("6217000000005678");
        TestServer.idleUntil(() -> "中国建设银行".equals(bind.tv_bankName.getText().toString()));
        click(bind, sure);
        TestServer.idleUntil(bind::isFinishing);
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.all("bankCard").get(0);
        assertEquals(Arrays.asList(id, "中国建设银行", "6217000000005678"), Arrays.asList(stored.get("userId").getAsString(),
                stored.get("name").getAsString(), stored.get("cardNo").getAsString()));

        // Resuming reloads the list; tapping the new card closes the list and puts the masked
        // number on the cash screen.
        listController.pause().resume();
        TestServer.idleUntil(() -> list.adapter.getItemCount() == 1);
        assertEquals(Arrays.asList("中国建设银行 ************5678"), rows(list.rv_bank, R.id.tv_name));
        list.rv_bank.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals("中国建设银行 ************5678", cash.tv_bankNo.getText().toString());
    }

    @Test
    public void historyPagesOnAtItsEndAndAFailedReloadSaysWhy() throws Exception {
        String id = user(true, 100, "订单收入");
        // 100 plus eleven entries of 1 make 12 history rows: the first page holds ten, and
        // scrolling loads the other two.
        for (int i = 0; i < 11; i++) {
            server.addMoney(id, 1, "红包");
        }
        ActivityController<MyWalletActivity> controller = start(MyWalletActivity.class, null);
        MyWalletActivity wallet = controller.get();
        TestServer.idleUntil(() -> wallet.adapter.getItemCount() == 10);
        wallet.rv_details.scrollBy(0, 5000);
        TestServer.idleUntil(() -> wallet.adapter.getItemCount() == 12);
        assertEquals(12, wallet.adapter.getItemCount());

        // The reload on resume now fails; scrolling up while it is pending must still end in the
        // failure toast.
        TestServer.fail("GET /v10/wallet/history");
        controller.pause().resume();
        wallet.rv_details.scrollBy(0, -5000); // before the answer
        TestServer.waitForServer();
        assertEquals(TestServer.FAILED, ShadowToast.getTextOfLatestToast());
    }

    /** A user (first phone login), with or without a pay password and with money in the wallet, logged in. */
    private String user(boolean password, int fen, String reason) throws Exception {
        // The wallet is keyed by userId, so server.get("wallet", id) finds it. Money is added only
        // for a non-zero amount, and login comes last so the session belongs to this user.
        JsonObject user = server.addUser(PHONE, null);
        String id = user.get("id").getAsString();
        user.addProperty("isSetWalletPassword", password ? 1 : 0);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("userId", id);
        wallet.addProperty("num", 0);
        wallet.addProperty("password", password ? "135790" : "");
        server.put("wallet", wallet, "userId");
        if (fen != 0) {
            server.addMoney(id, fen, reason);
        }
        TestServer.login(PHONE);
        return id;
    }

    /**
     * A bank card stored directly on the server with an empty icon, keyed by a generated id.
     */
    private void card(String userId, String bank, String cardNo) {
        JsonObject card = new JsonObject();
        card.addProperty("userId", userId);
        card.addProperty("name", bank);
        card.addProperty("cardNo", cardNo);
        card.addProperty("cardIcon", "");
        server.put("bankCard", card, "id");
    }

    /** Clicks an enabled control as a user would; returns the activity the click itself started, if any. */
    static Intent click(Activity screen, View view) {
        // performClick runs the listener even on a disabled view, so this check stops a test from
        // doing what a user could not.
        assertTrue(view.isEnabled());
        view.performClick();
        // Returns null when nothing was started; an intent started earlier and not yet taken would
        // be returned instead.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Screens opened by the tests; destroyed after each test, so none stays subscribed to EventBus. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Every screen built here is recorded, so destroyScreens can destroy it after the test.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * Checks that the intent targets the expected class before starting it; a null intent fails
     * with a NullPointerException.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent).get();
    }

    /**
     * Clears the list after destroying, so the next test starts with no screens recorded.
     */
    static void destroyScreens() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
    }

    /** The shown rows of a list, each the texts of the given views joined by a space. */
    static List<String> rows(RecyclerView list, int... ids) {
        // Advances the main looper 100 ms so pending layout is done; only attached child views are
        // read, so rows scrolled out of view are left out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // Texts are joined by single spaces; each id must name a TextView inside the row.
                row.append(row.length() == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
