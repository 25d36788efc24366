package io.github.zennoro.utils;

import com.google.gson.Gson;

/**
 * Holds the one Gson instance shared by the client. It keeps Gson's defaults, so a null field is
 * left out of the JSON that it writes.
 */
public class GsonUtil {

    /**
     * Gson is thread-safe, so this one instance can serve concurrent calls.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

}
