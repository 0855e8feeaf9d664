/*
 * Long counterpart of the int rules. Null, arrays, objects and non-numeric primitives such as the
 * string "42" all read as 0, and a conversion exception is printed and also gives 0. On the way
 * out, a null Long is written as 0, so a missing value comes back as 0 after a round trip.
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

public class LongConverter implements JsonSerializer<Long>, JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull() || json.isJsonArray() || json.isJsonObject()) return 0L;
        if (!json.getAsJsonPrimitive().isNumber()) return 0l;

        try {
            return json.getAsJsonPrimitive().getAsLong();
        }catch (Exception e){
            e.printStackTrace();
            return 0l;
        }

    }

    @Override
    public JsonElement serialize(Long src, Type typeOfT, JsonSerializationContext context) {
        if (src == null) {
            return new JsonPrimitive(0L);
        }else {
            return new JsonPrimitive(src);
        }
    }
}
