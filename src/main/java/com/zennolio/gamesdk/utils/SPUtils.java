/*
 * Stores and reads values in one private preferences file, with lists kept as JSON array text and
 * objects as Gson JSON. Boolean and Long go in natively; every other value goes in through
 * toString. get picks the typed getter from the class of the default, so a caller must read a key
 * with a default of the same kind it was written with.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's SharedPreferences. Booleans and longs keep their type; any other value is kept as its
 * text, so get returns the boxed type of the default it is given.
 */
public class SPUtils {
    public static final String MEDIA_SITE_ID = "MEDIA_SITE_ID";

    /**
     * Every helper here, and XxUtils, reads and writes this one file named "xinxin", so keys are
     * shared across them.
     */
    static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("xinxin", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // An Integer 5 is kept as the string "5"; a null value follows SharedPreferences' rule
            // that putString with null removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any other default, an Integer included, is turned to text, so get with default 0 on a
        // missing key returns the String "0", not an Integer.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static ArrayList<String> getList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", giving an empty list; text that is not a JSON array is
            // caught below and leaves the list empty.
            JSONArray array = new JSONArray((String) get(context, key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void putList(Context context, String key, List<String> list) {
        // A list of a and b is stored as ["a","b"], the form getList parses back.
        put(context, key, new JSONArray(list).toString());
    }

    public static void putObj(Context context, String key, Object obj) {
        put(context, key, JsonUtils.toJson(obj));
    }

    public static <T> T getObj(Context context, String key, T defaultValue, Class<T> clazz) {
        // A missing key gives "", which Gson turns into null, so the default is returned; text
        // that is not valid JSON makes Gson throw out of this method.
        T obj = JsonUtils.fromJson((String) get(context, key, ""), clazz);
        return obj == null ? defaultValue : obj;
    }
}
