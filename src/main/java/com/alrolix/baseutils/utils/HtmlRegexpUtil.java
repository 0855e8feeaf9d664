package com.alrolix.baseutils.utils;

import android.text.TextUtils;

/**
 * Plain text from HTML: tags removed and common entities decoded.
 */
public class HtmlRegexpUtil {
    public static String filterHtml(String html) {
        if (TextUtils.isEmpty(html)) return "";
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
                .trim();
    }
}
