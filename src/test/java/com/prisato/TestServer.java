package com.prisato;

import android.os.Looper;

import com.prisato.base.MyApplication;
import com.prisato.http.OkManager;
import com.prisato.res.GetUserInfoRes;
import com.prisato.utils.JsonParser;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One stub backend for the whole test run (MyOkHttpClient reads its address once), emptied before each test.
 */
public final class TestServer {
    private static StubServer server;
    /** The message of a route made to fail. */
    public static final String FAILED = "服务器开小差了";

    public static synchronized StubServer fresh() throws Exception {
        // screens of earlier tests are never destroyed, so a new bus keeps them from hearing this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // A null default instance makes the next EventBus.getDefault() build a new bus.
        bus.set(null, null);
        // The server starts once, and its address is published only then, since the app's client
        // reads it only once.
        if (server == null) {
            server = new StubServer().start();
            System.setProperty("prisato.service.url", server.url());
        }
        // The data is emptied for every test while the server and its address stay the same.
        server.reset();
        return server;
    }

    /**
     * Logs a phone in as the app does (SMS code, phone login, user info) through the app's own HTTP client, so the
     * session cookie is the app's; returns the user's id.
     */
    public static String login(String phone) throws Exception {
        OkHttpClient client = OkManager.getInstance().getClient();
        // Each response is closed so its connection goes back to the client's pool.
        client.newCall(new Request.Builder().url(server.url() + "/v10/message/smsCode?phone=" + phone).build()).execute().close();
        client.newCall(new Request.Builder().url(server.url() + "/v10/passport/phone/login")
                .post(new FormBody.Builder().add("phone", phone).add("code", server.smsCode(phone)).build()).build()).execute().close();
        String body = client.newCall(new Request.Builder().url(server.url() + "/v10/user/info").build()).execute().body().string();
        // The user info is stored where the app keeps it, so screens see a logged-in user.
        MyApplication.setUserInfo(JsonParser.fromJson(body, GetUserInfoRes.class).data);
        return MyApplication.getUserInfo().getId();
    }

    /** The route answers every call with a server error (until the next fresh()). */
    public static void fail(String route) {
        server.route(route, call -> {
            throw new StubServer.ApiError(1, FAILED);
        });
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // After ten seconds the loop gives up without failing; the caller's own assertion then
        // reports the problem.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives the client's background threads time to answer and post their
            // callbacks.
            Thread.sleep(20);
        }
        // The last idle also runs when the condition held at the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the app's HTTP client has no call running and their answers are handled. */
    public static void waitForServer() throws Exception {
        // Callbacks of a finished call may still be queued on the main looper; the final idle in
        // idleUntil runs them.
        idleUntil(() -> OkManager.getInstance().getClient().dispatcher().runningCallsCount() == 0);
    }
}
