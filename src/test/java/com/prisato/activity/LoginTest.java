/*
 * Robolectric tests of logging in: phone and SMS code, refusals for a missing phone and a wrong
 * code, the SDK-based login when the app is absent, and a session the server no longer knows. Each
 * test starts from an emptied stub backend, drives LoginActivity's own views and checks toasts,
 * MyApplication's user and the users stored on the server.
 */
package com.prisato.activity;

import android.content.Intent;
import android.os.Looper;

import com.prisato.TestServer;
import com.prisato.activity.mine.MyRoteLineActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_LoginSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.prisato.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    /**
     * Set by onLogin when an EB_LoginSuccess is posted on the bus this test registers with.
     */
    private boolean loginPosted;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
    }

    @Subscribe
    public void onLogin(EB_LoginSuccess event) {
        loginPosted = event.isLogin;
    }

    @Test
    public void phoneAndSmsCodeLogInAndRegisterTheUser() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Registered after the screen opens and before login, so only this test's login event is
        // caught.
        EventBus.getDefault().register(this);
        login.et_phone.setText("13800000001");
        // The login button stays disabled while the code field is empty.
        assertFalse(login.tv_login.isEnabled());
        login.tv_getVerifyCode.performClick();
        TestServer.idleUntil(() -> !login.tv_getVerifyCode.isEnabled());
        // While counting down, the code button is disabled and shows seconds such as 60s.
        assertTrue(login.tv_getVerifyCode.getText().toString().matches("\\d+s"));

        login.et_verifyCode.setText(server.smsCode("13800000001"));
        assertTrue(login.tv_login.isEnabled());
        login.tv_login.performClick();
        // Waits up to ten seconds for the screen to finish, which happens only after the whole
        // login chain ends.
        TestServer.idleUntil(login::isFinishing);

        assertTrue(login.isFinishing());
        // the screen closes once the IM login is done
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(loginPosted);
        assertEquals("13800000001", MyApplication.getUserInfo().getPhone());
        assertEquals(1, server.all("user").size());
        assertEquals(MyApplication.getUserInfo().getId(), server.all("user").get(0).get("id").getAsString());
    }

    @Test
    public void missingPhoneAndWrongCodeAreRefused() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.tv_getVerifyCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The empty phone is refused before any request, so the server records no SMS.
        assertTrue(server.all("sms").isEmpty());

        login.et_phone.setText("13800000002");
        login.tv_getVerifyCode.performClick();
        TestServer.idleUntil(() -> server.smsCode("13800000002") != null);
        String code = server.smsCode("13800000002");
        // Picks whichever of two six-digit codes differs from the one sent, so the code is always
        // wrong.
        login.et_verifyCode.setText(code.equals("000000") ? "111111" : "000000");
        login.tv_login.performClick();
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(MyApplication.getUserInfo());
        assertTrue(server.all("user").isEmpty());
    }

    @Test
    public void weChatLoginStopsWhenWeChatIsNotInstalled() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Under Robolectric the SDK reports the app as not installed, so the tap must start
        // nothing.
        assertFalse(MyApplication.api.isWXAppInstalled());
        login.img_loginByWx.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(MyApplication.getUserInfo());
        assertTrue(server.all("user").isEmpty());
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() throws Exception {
        TestServer.login("13800000003");
        // Emptying the server drops the session, while the app still holds the user, so the next
        // call is met as an expired login.
        server.reset();
        MyRoteLineActivity lines = open(MyRoteLineActivity.class, null);
        TestServer.idleUntil(lines::isFinishing);

        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.getUserInfo());
        Intent next = shadowOf(lines).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(lines.isFinishing());
    }
}
