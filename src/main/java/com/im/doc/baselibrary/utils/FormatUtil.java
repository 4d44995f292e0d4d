package com.im.doc.baselibrary.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Null-safe text and money formatting used by every screen.
 */
public class FormatUtil {

    /**
     * Returns "" for a null value, so views never show "null".
     */
    public static String checkValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns "无" for an empty value.
     */
    public static String checkValueReturnWu(String value) {
        return TextUtils.isEmpty(value) ? "无" : value;
    }

    /**
     * True when the list has at least one element.
     */
    public static boolean checkListEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Money with two decimals, rounded half up: 12.5 gives "12.50".
     */
    public static String reserveCapital(double value) {
        // Going through Double.toString keeps 2.675 as 2.675 and gives "2.68"; new
        // BigDecimal(2.675) holds 2.67499… and would give "2.67".
        return reserveCapital(new BigDecimal(Double.toString(value)));
    }

    public static String reserveCapital(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        // Text that is not a number after trimming throws NumberFormatException.
        return reserveCapital(new BigDecimal(value.trim()));
    }

    public static String reserveCapital(BigDecimal value) {
        if (value == null) {
            return "0.00";
        }
        // Half up rounds ties away from zero: 12.345 gives "12.35" and -1.005 gives "-1.01".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Joins with commas, the form the server takes picture lists in.
     */
    public static String listToString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /**
     * A distance in metres: under 1000 as "850m", otherwise in km with one decimal, "1.2km".
     */
    public static String getDistance(double meters) {
        if (meters < 1000) {
            // The cast truncates, so 999.9 m shows as "999m".
            return (int) meters + "m";
        }
        // 1250 m gives 1.25, which rounds half up to "1.3km".
        return new BigDecimal(meters / 1000).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
    }
}
