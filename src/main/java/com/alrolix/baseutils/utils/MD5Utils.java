package com.alrolix.baseutils.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5Utils {
    public static String generatePassword(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }
}
