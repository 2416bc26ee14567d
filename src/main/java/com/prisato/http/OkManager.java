/*
 * Lazily created singleton holding one OkHttpClient with a 15 s connect timeout, a 30 s read
 * timeout and an in-memory cookie jar keyed by host. Cookies live only as long as the process. A
 * response's cookies replace stored ones with the same name. Each request receives only the host's
 * stored cookies that are unexpired and match the URL.
 */
package com.prisato.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 全局共用一个 OkHttpClient，按域名保存服务器下发的 cookie（登录状态在 session cookie 里）
 */
public class OkManager {
    private static OkManager instance;
    private final OkHttpClient client;

    private OkManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Maps a host to its cookies. Keys are exact host names, so a cookie saved for
                    // one host is never loaded for a different host, subdomains included.
                    private final Map<String, List<Cookie>> store = new HashMap<>();

                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Example: stored [a=1, b=2] plus a response setting [b=3] gives [a=1,
                        // b=3]. An old cookie is kept only when no new cookie has its name.
                        List<Cookie> kept = new ArrayList<>();
                        List<Cookie> old = store.get(url.host());
                        if (old != null) {
                            for (Cookie cookie : old) {
                                boolean replaced = false;
                                for (Cookie newCookie : cookies) {
                                    replaced |= newCookie.name().equals(cookie.name());
                                }
                                if (!replaced) {
                                    kept.add(cookie);
                                }
                            }
                        }
                        kept.addAll(cookies);
                        store.put(url.host(), kept);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = new ArrayList<>();
                        List<Cookie> saved = store.get(url.host());
                        if (saved != null) {
                            for (Cookie cookie : saved) {
                                // Expired cookies stay in the store but are skipped here.
                                // Cookie.matches also checks domain, path and the secure flag
                                // against the URL.
                                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                                    cookies.add(cookie);
                                }
                            }
                        }
                        return cookies;
                    }
                })
                .build();
    }

    /**
     * Synchronized so that concurrent first calls still build a single client and a single cookie
     * store.
     */
    public static synchronized OkManager getInstance() {
        if (instance == null) {
            instance = new OkManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
