/*
 * Turns results into UTF-8 JSON text and back, using the given type to pick the class Gson builds.
 * Neither method closes the stream, which stays owned by the caller.
 */
package com.alrolix.http.cache.converter;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Stores cached results as Gson JSON.
 */
public class GsonDiskConverter implements IDiskConverter {
    private final Gson gson = new Gson();

    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            // Malformed or truncated JSON returns null, which DiskCache.load then returns as a
            // miss.
            return gson.fromJson(new InputStreamReader(source, StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            Writer writer = new OutputStreamWriter(sink, StandardCharsets.UTF_8);
            gson.toJson(data, writer);
            // Flushing pushes buffered characters into sink before the caller closes it.
            writer.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
