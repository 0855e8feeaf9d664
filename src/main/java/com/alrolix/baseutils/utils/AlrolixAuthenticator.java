/*
 * Builds a signature by counting the ASCII letters and digits of a value in first-seen order,
 * appending a caller-given suffix, and passing the text to MD5Utils.generatePassword.
 */
package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlrolixAuthenticator {
    /**
     * 判断是否只由英文字母或数字组成
     */
    public static boolean isFilter(String data) {
        // Here it is only given single characters, so it checks whether one char is A-Z, a-z or
        // 0-9.
        Pattern pattern = Pattern.compile("[A-Za-z0-9]*");
        Matcher matcher = pattern.matcher(data);
        return matcher.matches();
    }

    /**
     * 签名
     *
     * @param value   原始值
     * @param ACCOUNT 拼接在末尾的值
     */
    public static String signature(String value, String ACCOUNT) {
        // A null or empty value returns the fixed text Sign, and the suffix is ignored.
        if (TextUtils.isEmpty(value))
            return "Sign";
        char[] textCharAt = value.toCharArray();//获取这个字符串所有的字符
        // LinkedHashMap keeps first-appearance order, so "baa!" counts as b1 then a2, not sorted.
        Map<String, Integer> countChar = new LinkedHashMap<>();//记录字符出现了几次的集合
        for (char c : textCharAt) {//作用是迭代每一个元素
            String key = String.valueOf(c);//获得每轮循环的字符
            // Characters outside A-Z, a-z and 0-9 are skipped, including punctuation and
            // non-ASCII.
            if (!TextUtils.isEmpty(key) && isFilter(key)) {
                if (countChar.containsKey(key)) {//判断是否已经存在
                    countChar.put(key, countChar.get(key) + 1);//存在就+1再放回集合
                } else {
                    countChar.put(key, 1);//不存在就是第一次，设置为1
                }
            }
        }
        StringBuilder temp = new StringBuilder();
        for (Map.Entry entry : countChar.entrySet()) {
            temp.append(entry.getKey()).append(entry.getValue());
        }
        // For example, value baa! with suffix X gives the text b1a2X.
        temp.append(ACCOUNT);
        return MD5Utils.generatePassword(temp.toString());
    }
}
