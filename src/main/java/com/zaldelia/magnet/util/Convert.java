/*
 * Static Gson helpers that parse JSON from a String or a JsonReader into any Type, such as a Class
 * or a parameterized type, all through one shared Gson instance.
 */
package com.zaldelia.magnet.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Json 解析，共用一个 Gson（Class 也是 Type）
 */
public class Convert {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Type type) {
        return GSON.fromJson(reader, type);
    }
}
