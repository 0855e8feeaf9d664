package com.alrolix.utils;

/**
 * The app module's name for baseutils' RegexUtil; every check is the one there.
 */
public class RegexUtil {
    public static String replaceBlank(String str) {
        return com.alrolix.baseutils.utils.RegexUtil.replaceBlank(str);
    }

    public static boolean checkEmail(String email) {
        return com.alrolix.baseutils.utils.RegexUtil.checkEmail(email);
    }

    public static boolean checkURL(String url) {
        return com.alrolix.baseutils.utils.RegexUtil.checkURL(url);
    }

    public static boolean isNumeric(String str) {
        return com.alrolix.baseutils.utils.RegexUtil.isNumeric(str);
    }

    public static String phoneNoHide(String phone) {
        return com.alrolix.baseutils.utils.RegexUtil.phoneNoHide(phone);
    }
}
