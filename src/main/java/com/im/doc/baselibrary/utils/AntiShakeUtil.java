/*
 * Debounces repeated actions keyed by an object's toString(). The first call for a key, or a call
 * after the window, records the time and returns false. A call within the window returns true.
 */
package com.im.doc.baselibrary.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 防抖工具类
 */
public class AntiShakeUtil {

    /**
     * Insertion-ordered map capped at 200 keys: adding a 201st drops the oldest key.
     */
    private static Map<String, Long> map = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > 200;
        }
    };

    public static boolean check(Object object) {
        return check(object, 500);
    }

    public static boolean check(Object object, int ms) {
        Long current = map.get(object.toString());
        if (current == null) {
            map.put(object.toString(), System.currentTimeMillis());
            return false;
        }
        // The time is refreshed only for accepted calls, so the window runs from the last accepted
        // call. With 500 ms, calls at 0, 400 and 600 return false, true and false.
        boolean isProcessing = System.currentTimeMillis() - current <= ms;
        if (!isProcessing) {
            map.put(object.toString(), System.currentTimeMillis());
        }
        return isProcessing;
    }
}
