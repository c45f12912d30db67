package common.util;

import com.google.gson.Gson;

/**
 * JSON text to objects with Gson; text that doesn't fit the class throws.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
