package com.alrolix.utils;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into pinyin (without tones), for sorting and A-Z indexes; other text is
 * returned as it is.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) instance = new CharacterParser();
        return instance;
    }

    public String getSelling(String chs) {
        if (chs == null) return "";
        try {
            if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            return transliterator.transliterate(chs).replace(" ", "");
        } catch (Exception e) {
            return chs;
        }
    }
}
