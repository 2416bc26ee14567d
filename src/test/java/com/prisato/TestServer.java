package com.prisato;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One stub backend for the whole test run (MyOkHttpClient reads its address once), emptied before each test.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer fresh() throws Exception {
        if (server == null) {
            server = new StubServer().start();
            System.setProperty("prisato.service.url", server.url());
        }
        server.reset();
        return server;
    }

    /** Idles the main looper until the condition holds, for a few seconds at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
