/*
 * Always produces a String when reading. Null and arrays become an empty string, objects become
 * their JSON text, e.g. {"a":1} gives the text {"a":1}, and primitives go through getAsString, so
 * 3 gives "3" and true gives "true".
 */
package com.alrolix.baseutils.gson;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull() || json.isJsonArray()) return "";
        if (json.isJsonObject()) return json.getAsJsonObject().toString();
        return json.getAsJsonPrimitive().getAsString();
    }

    @Override
    public JsonElement serialize(String src, Type typeOfT, JsonSerializationContext context) {
        // Both a null reference and the literal text "null" are written out as an empty string.
        if (src == null || TextUtils.equals(src, "null")) {
            return new JsonPrimitive("");
        }
        return new JsonPrimitive(src);
    }
}
