/*
 * Reads any JSON value as an Integer and falls back to 0 instead of failing. Null, arrays, objects
 * and non-numeric primitives all give 0, including numeric strings such as "12".
 */
package com.alrolix.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IntConverter implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull() || json.isJsonArray() || json.isJsonObject()) return 0;
        if (!json.getAsJsonPrimitive().isNumber()) return 0;

        try {
            // Any exception while converting is printed and the result becomes 0.
            return json.getAsJsonPrimitive().getAsInt();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
}
