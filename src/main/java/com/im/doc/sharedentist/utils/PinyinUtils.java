package com.im.doc.sharedentist.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names, for sorting and indexing contact lists by letter.
 */
public class PinyinUtils {

    /**
     * Lower-case pinyin without tones of every Chinese character, other characters kept as
     * they are: "张三" gives "zhangsan", "Amy王" gives "Amywang". A heteronym reads as its first
     * reading.
     */
    public static String getPingYin(String text) {
        if (TextUtils.isEmpty(text)) {
            // Both null and empty give "".
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 gives "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder pinyin = new StringBuilder();
        // trim drops outer whitespace only, so inner spaces stay in the result.
        for (char c : text.trim().toCharArray()) {
            String[] readings = null;
            // Only characters in U+4E00..U+9FA5 are converted. Ideographs outside that range are
            // copied unchanged.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    // A character with no known reading gives null and is copied as it is.
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // If this is thrown, readings stays null and the character is kept
                    // unconverted.
                    e.printStackTrace();
                }
            }
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
