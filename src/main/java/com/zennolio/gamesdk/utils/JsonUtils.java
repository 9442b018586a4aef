package com.zennolio.gamesdk.utils;

import com.google.gson.Gson;

/**
 * Binds JSON to the beans, field name = JSON key.
 */
public class JsonUtils {
    /**
     * One shared instance; Gson is thread-safe, so concurrent callers may share it.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
