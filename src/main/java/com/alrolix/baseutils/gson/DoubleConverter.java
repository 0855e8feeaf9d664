package com.alrolix.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads a Double the same way IntConverter reads an Integer, with 0 as the fallback for anything
 * that is not a usable number.
 */
public class DoubleConverter implements JsonSerializer<Double>, JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull() || json.isJsonArray() || json.isJsonObject()) return 0D;
        if (!json.getAsJsonPrimitive().isNumber()) return 0d;

        try {
            return json.getAsJsonPrimitive().getAsDouble();
        }catch (Exception e){
            e.printStackTrace();
            return 0d;
        }

    }

    @Override
    public JsonElement serialize(Double src, Type typeOfT, JsonSerializationContext context) {
        // A null Double is written as 0, so the output never holds a JSON null for this type.
        if (src == null) {
            return new JsonPrimitive(0D);
        }else {
            return new JsonPrimitive(src);
        }
    }
}
