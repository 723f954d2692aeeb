/*
 * Converts objects to and from JSON through one shared Gson instance. Gson is thread-safe, so a
 * single static instance serves every caller.
 */
package com.huawei.codemars.util;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * JSON 工具(gson)
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) {
        return GSON.fromJson(reader, classOfT);
    }
}
