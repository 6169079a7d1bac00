package com.brarolia.sbhy.util;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Pinyin of Chinese text, for sorting and indexing brand names.
 */
public class PinyinUtils {

    /**
     * Lower-case pinyin without tones or spaces, e.g. "耐克" gives "naike"; Latin text is only
     * lower-cased. Before Android 10, which lacks the transliterator, the text is only lower-cased.
     */
    public static String toPinyin(String text) {
        String latin = text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        }
        return latin.replace(" ", "").toLowerCase();
    }
}
