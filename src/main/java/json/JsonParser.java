package json;

import com.google.gson.Gson;

/**
 * JSON to and from the app's models (Gson).
 */
public final class JsonParser {
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
