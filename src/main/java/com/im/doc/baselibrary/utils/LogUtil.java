/*
 * Static debug logging: a process-wide flag, off by default, gates all output. Long messages are
 * split into chunks whose size depends on the tag length.
 */
package com.im.doc.baselibrary.utils;

import android.util.Log;

public class LogUtil {
    static public String TAG = "临时调试用  ";

    public static boolean isIsDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    private static boolean isDebug=false;
    public static void MyLog(String tag,String string) {
        if (isDebug){
            longI(tag,string);
        }
    }


    /**
     * @param str 超长字符串
     */
    public static  void longI(String tag, String str) {
        if(!isDebug) return;
        // The chunk size shrinks with the tag, so a 10-character tag gives 1991 characters per
        // chunk. Each full chunk is logged under the caller's tag; the remainder goes under a
        // fixed tag with the caller's tag and an arrow prepended.
        int limitLength = 2001 - tag.length();
        String currentStr = str;

        while (currentStr.length() > limitLength) {
            Log.i(tag, currentStr.substring(0, limitLength));
            currentStr = currentStr.substring(limitLength);
        }

        Log.i("电话追踪", tag + ":--->" + currentStr);
    }

}
