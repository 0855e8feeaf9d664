/*
 * Uses Java object streams in both directions and ignores the type argument, because the stream
 * itself records the object's class. Exceptions, including those from data that is not
 * Serializable, become null or false.
 */
package com.alrolix.http.cache.converter;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Stores cached results with Java serialization (the data must be Serializable).
 */
public class SerializableDiskConverter implements IDiskConverter {
    @SuppressWarnings("unchecked")
    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            return (T) new ObjectInputStream(source).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(sink);
            out.writeObject(data);
            // Flush so buffered block data reaches sink; the stream is left open for the caller.
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
