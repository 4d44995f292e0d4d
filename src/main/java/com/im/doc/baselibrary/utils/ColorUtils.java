package com.im.doc.baselibrary.utils;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.im.doc.baselibrary.manager.BaseApplication;

public class ColorUtils {

    /** A colour resource of the app. */
    public static int getColor(int colorRes) {
        // Works only after BaseApplication.onCreate has run.
        return ContextCompat.getColor(BaseApplication.getBaseAppContext(), colorRes);
    }

    /** "#RRGGBB" or "#AARRGGBB" to a colour int. */
    public static int string2Int(String color) {
        // parseColor throws IllegalArgumentException for text it cannot read.
        return Color.parseColor(color);
    }
}
