/*
 * Appends URL-encoded query parameters to a URL. Null or empty params return the URL unchanged.
 */
package com.prisato.http;

import android.net.Uri;

import java.util.Map;

/**
 * 把参数以 key=value&key=value 的形式接到 url 后面，url 没有以 ? 或 & 结尾时补上分隔符
 */
public class UrlDecorator {
    public String add(Map<String, String> params, String url) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // Examples: "/a" becomes "/a?k=v", "/a?x=1" becomes "/a?x=1&k=v", and "/a?" becomes
        // "/a?k=v". A null value becomes an empty one, "k=".
        if (!url.contains("?")) {
            builder.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            builder.append('&');
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(Uri.encode(entry.getKey())).append('=')
                    .append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }
}
