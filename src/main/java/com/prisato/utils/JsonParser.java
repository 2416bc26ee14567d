/*
 * Thin wrappers over one shared Gson instance; getJsonStringByList serializes a list exactly as
 * toJson would.
 */
package com.prisato.utils;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson 的 json 转换
 */
public class JsonParser {
    /**
     * Gson instances can be shared across threads.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String getJsonStringByList(List<?> list) {
        return gson.toJson(list);
    }
}
