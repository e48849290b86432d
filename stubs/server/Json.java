/*
 * Stand-in for the site's API server, which cannot be had here. Written from the app's own
 * callers, not from any published source. This file: small helpers over Gson's JSON tree used by
 * the state and the HTTP layer.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.stream.Collector;

/**
 * Reads and builds Gson JSON trees leniently: missing or wrong-typed values come back as null, 0
 * or an empty array, except that child raises a 422 Store.Fail for a non-object, and obj skips
 * null values.
 */
final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v == null) continue;
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** The value under key as text, or null when it is missing, null or not a plain value. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** The value under key as a number (a numeric string counts too), or 0 when missing or not one. */
    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : Long.parseLong(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** The object under key, or null when missing; anything else under key is a 422. */
    static JsonObject child(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonObject()) throw new Store.Fail(422, "unprocessable_entity", key + " must be an object");
        return e.getAsJsonObject();
    }

    /** The array under key, or an empty one. */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Collects JSON elements into an array. */
    static Collector<JsonElement, JsonArray, JsonArray> toArray() {
        return Collector.of(JsonArray::new, JsonArray::add, (a, b) -> {
            a.addAll(b);
            return a;
        });
    }
}
