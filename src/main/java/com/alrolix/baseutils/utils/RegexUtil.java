/*
 * Static checks on user text (email, URL, number) and two rewrites, whitespace removal and phone
 * masking; each check returns false for null or empty input.
 */
package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks and clean-ups.
 */
public class RegexUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /** Removes spaces, tabs and line breaks. */
    public static String replaceBlank(String str) {
        // Null becomes an empty string; the \s* branch alone removes every whitespace run, tabs
        // and line breaks included.
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean checkURL(String url) {
        return !TextUtils.isEmpty(url) && URL.matcher(url.trim()).matches();
    }

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("-?\\d+(\\.\\d+)?");
    }

    /** Hides the middle of a phone number: "0211234567" gives "021****567". */
    public static String phoneNoHide(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) return phone;
        // Three leading and three trailing characters stay and everything between becomes '*':
        // "1234567" gives "123*567"; under seven characters the number is returned unchanged.
        int keepEnd = 3, start = 3, end = phone.length() - keepEnd;
        StringBuilder sb = new StringBuilder(phone.substring(0, start));
        for (int i = start; i < end; i++) sb.append('*');
        return sb.append(phone.substring(end)).toString();
    }
}
