// Stand-in for TinyPinyin (com.github.promeg.tinypinyin), which no registry here serves.
// Converts one Han character with the platform's ICU "Han-Latin" transliterator instead of
// TinyPinyin's own dictionary; other characters come back as themselves, as in TinyPinyin.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.Locale;

public final class Pinyin {
    private static Transliterator sHanToLatin;

    private Pinyin() {
    }

    public static boolean isChinese(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5) || c == 0x3007;
    }

    /** Upper-case pinyin without tone marks for a Chinese character, else the character itself. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        try {
            synchronized (Pinyin.class) {
                if (sHanToLatin == null) {
                    sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
            }
            String s = sHanToLatin.transliterate(String.valueOf(c)).trim();
            if (s.length() > 0) {
                return s.toUpperCase(Locale.ROOT);
            }
        } catch (Throwable ignored) {
            // ICU transliteration not available on this platform
        }
        return String.valueOf(c);
    }
}
