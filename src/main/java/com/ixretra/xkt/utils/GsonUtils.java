/*
 * Parses JSON into a given class with one shared Gson instance, which can safely be reused across
 * calls.
 */
package com.ixretra.xkt.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
