/*
 * Stores each result in its own file under dir through save and reads it back through load. load,
 * save and remove are synchronized on the cache, and trim runs only inside save, so trimming never
 * overlaps a read or write on this instance. Each file holds an 8-byte save time followed by
 * whatever the converter wrote, so a file must be read with the converter that saved it.
 */
package com.alrolix.http.cache;

import com.alrolix.http.cache.converter.IDiskConverter;
import com.alrolix.http.model.ApiResponseResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Disk cache of results: one file per key (MD5 of version and key) holding the save time and the
 * converted result; the oldest files go when the folder grows past maxSize.
 */
public class DiskCache {
    private final File dir;
    private final int version;
    private final long maxSize;

    public DiskCache(File dir, int version, long maxSize) {
        this.dir = dir;
        this.version = version;
        this.maxSize = maxSize;
        dir.mkdirs();
    }

    /**
     * Hashing version together with the key gives names of 32 hex digits (%032x pads the leading
     * zeros BigInteger drops). Changing version makes older files unreachable, and they stay until
     * trim deletes them.
     */
    private File file(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((version + ":" + key).getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            return new File(dir, String.valueOf((version + ":" + key).hashCode()));
        }
    }

    /** The cached result, or null if none or older than cacheTime seconds (-1 = never expires). */
    public synchronized ApiResponseResult load(String key, IDiskConverter converter, long cacheTime) {
        File f = file(key);
        if (!f.exists()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
            long saved = in.readLong();
            // cacheTime is in seconds and the stamp is in milliseconds. With cacheTime 60, a file
            // saved 61000 ms ago is deleted and counts as a miss; any negative cacheTime skips the
            // check.
            if (cacheTime > -1 && System.currentTimeMillis() - saved > cacheTime * 1000) {
                f.delete();
                return null;
            }
            return converter.load(in, ApiResponseResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void save(String key, IDiskConverter converter, ApiResponseResult data) {
        File f = file(key);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)))) {
            out.writeLong(System.currentTimeMillis());
            converter.writer(out, data);
        } catch (Exception e) {
            // A failed open or write deletes the half-written file and skips trim.
            f.delete();
            return;
        }
        trim();
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        // Files go oldest first by modification time. With maxSize 100 and files of 60 then 50
        // bytes, the 60-byte one is deleted and 50 bytes remain; a newest file that alone exceeds
        // maxSize is deleted too.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
