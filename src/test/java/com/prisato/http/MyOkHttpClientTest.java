/*
 * Drives the app's HTTP layer against an in-process stub server under Robolectric and checks how
 * answers reach a RequestListener. Each test starts from a server with one logged-in user holding
 * a balance of 1234. It sends requests through MyOkHttpClient or VolleyService and idles until the
 * recording listener has logged the expected number of callbacks. The listener turns every
 * callback into a string in calls, so one assertion checks both which callbacks ran and their
 * order. Parsed successes are kept in answers for field checks.
 */
package com.prisato.http;

import android.app.Activity;

import com.prisato.TestServer;
import com.prisato.activity.LoginActivity;
import com.prisato.base.MyApplication;
import com.prisato.res.GetBankNameRes;
import com.prisato.res.GetMyWalletBalanceRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The answer envelope as the screens get it, through MyOkHttpClient and through the Volley path. */
@RunWith(RobolectricTestRunner.class)
public class MyOkHttpClientTest {
    private static final String PHONE = "13800000004";
    private StubServer server;
    private Activity activity;
    /**
     * One entry per callback: "success", or the response class's simple name and message, plus the
     * code for the three-argument form, e.g. "BaseRes 请求失败 404".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Only success callbacks add here, so index i is the i-th successful answer, not the i-th
     * callback.
     */
    private final List<BaseRes> answers = new ArrayList<>();
    private final RequestListener listener = new RequestListener() {
        @Override
        public void successResponse(BaseRes baseRes) {
            calls.add("success");
            answers.add(baseRes);
        }

        @Override
        public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
            calls.add(baseRes.getSimpleName() + " " + errMssg);
        }

        @Override
        public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {
            calls.add(baseRes.getSimpleName() + " " + errMssg + " " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // The new user's id keys the deposit of 1234, which the wallet request in the success test
        // reads back through getNum.
        server.addMoney(server.addUser(PHONE, null).get("id").getAsString(), 1234, "充值");
        TestServer.login(PHONE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void successHandsTheParsedDataOver() throws Exception {
        MyOkHttpClient client = new MyOkHttpClient(listener, activity);
        client.getParams("/v10/wallet", new HashMap<String, String>(), GetMyWalletBalanceRes.class);
        // Waiting for each count before sending the next request fixes the order of calls and
        // answers that the assertions below index into.
        TestServer.idleUntil(() -> calls.size() == 1);
        HashMap<String, String> card = new HashMap<>();
        card.put("cardNo", "6222020000001234");
        client.getParams("/v10/bankCard/name", card, GetBankNameRes.class);
        TestServer.idleUntil(() -> calls.size() == 2);
        HashMap<String, String> password = new HashMap<>();
        password.put("password", "135790");
        client.postParams("/v10/wallet/password", password, BaseRes.class);
        TestServer.idleUntil(() -> calls.size() == 3);

        assertEquals(Arrays.asList("success", "success", "success"), calls);
        assertEquals(1234, ((GetMyWalletBalanceRes) answers.get(0)).data.getNum());
        assertEquals("中国工商银行", ((GetBankNameRes) answers.get(1)).data);
        assertEquals("ok", answers.get(2).msg);
        // Checks the server's state, not only the reply: the user's isSetWalletPassword flag is 1
        // after the password POST.
        assertEquals(1, server.get("user", MyApplication.getUserInfo().getId()).get("isSetWalletPassword").getAsInt());
    }

    @Test
    public void anErrorReachesBothCallbacksWithItsMessageAndCode() throws Exception {
        HashMap<String, String> password = new HashMap<>();
        password.put("password", "12");
        new MyOkHttpClient(listener, activity).postParams("/v10/wallet/password", password, BaseRes.class);
        // One failed request yields two entries, the coded callback first and then the plain one,
        // so the wait is for two.
        TestServer.idleUntil(() -> calls.size() == 2);

        assertEquals(Arrays.asList("BaseRes 支付密码为6位数字 1", "BaseRes 支付密码为6位数字"), calls);
        // A business error leaves the screen open and the login kept, unlike the expired-login
        // case below.
        assertFalse(activity.isFinishing());
        assertNotNull(MyApplication.getUserInfo());

        // an HTTP failure reaches them too, here for a GET sent without parameters
        new MyOkHttpClient(listener, activity).getParams("/nothing", null, BaseRes.class);
        TestServer.idleUntil(() -> calls.size() == 4);
        assertEquals(Arrays.asList("BaseRes 请求失败 404", "BaseRes 请求失败"), calls.subList(2, 4));
    }

    @Test
    public void anExpiredLoginLogsOutToTheLoginScreen() throws Exception {
        // A fresh server after setUp's login does not hold that login, so the wallet call is
        // answered as an expired login.
        TestServer.fresh();
        new MyOkHttpClient(listener, activity).getParams("/v10/wallet", new HashMap<String, String>(), GetMyWalletBalanceRes.class);
        // The wait ends on the activity finishing, because this path calls no listener method, as
        // the last assertion checks.
        TestServer.idleUntil(activity::isFinishing);

        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void theExampleScreensVolleyRequestGetsTheSameEnvelope() throws Exception {
        // the parameters ExampleTestActivity sends: no phone, so the SMS endpoint refuses
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("openid", "");
        param.put("pageindex", "1");
        param.put("citycode", "eWhJ3l1Z");
        param.put("provincecode", "01VtRu");
        VolleyService volley = VolleyService.getInstance(activity);
        volley.jsonObjectRequest(listener, new BaseGetReq(activity, param, "/v10/message/smsCode", BaseRes.class));
        TestServer.idleUntil(() -> calls.size() == 2);
        assertEquals(Arrays.asList("BaseRes 请输入手机号 1", "BaseRes 请输入手机号"), calls);

        // The same map is changed in place, and the second request is built after this put, so it
        // carries the phone along with the other four parameters.
        param.put("phone", PHONE);
        volley.jsonObjectRequest(listener, new BaseGetReq(activity, param, "/v10/message/smsCode", BaseRes.class));
        TestServer.idleUntil(() -> calls.size() == 3);
        assertEquals("success", calls.get(2));
        // The server kept a six-digit code for the phone, which shows the second request reached
        // the endpoint with it.
        assertTrue(server.smsCode(PHONE).matches("\\d{6}"));
    }
}
