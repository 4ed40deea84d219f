package com.ralvivik.wuwu.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole app.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
