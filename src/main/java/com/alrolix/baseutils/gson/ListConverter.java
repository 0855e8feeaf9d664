/*
 * Passes JSON arrays through unchanged and returns null for any other value, so a JsonArray field
 * becomes null when it gets an object or a primitive.
 */
package com.alrolix.baseutils.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ListConverter implements JsonDeserializer<JsonArray> {

    @Override
    public JsonArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull() || !json.isJsonArray()) return null;
        return json.getAsJsonArray();
    }
}
