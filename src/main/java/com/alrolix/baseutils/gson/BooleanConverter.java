/*
 * Reads loosely typed JSON into a Boolean without throwing on its shape, and writes a Boolean
 * back. Null, arrays, objects and non-boolean, non-numeric primitives such as the string "true"
 * all read as false. Booleans pass through as they are.
 */
package com.alrolix.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanConverter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull() || json.isJsonArray() || json.isJsonObject()) return false;

        // intValue truncates the number first, so 1.9 reads as true and 2 reads as false.
        if (json.getAsJsonPrimitive().isBoolean()) {
            return json.getAsJsonPrimitive().getAsBoolean();
        } else if (json.getAsJsonPrimitive().isNumber()) {
            // a number counts as true only when it equals 1
            return json.getAsJsonPrimitive().getAsNumber().intValue() == 1;
        } else {
            return false;
        }
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        // Null is written as false, never as JSON null.
        if (src == null || !src) {
            return new JsonPrimitive(false);
        } else {
            return new JsonPrimitive(true);
        }
    }
}
