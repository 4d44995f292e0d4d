/*
 * Converts between text, files and Base64 using Android's codec. String conversions use the
 * platform default charset. The file helpers catch I/O errors: they print the stack trace and
 * return null or false instead of throwing.
 */
package com.im.doc.baselibrary.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {
    /**
     * 字符串转base64
     */
    public static String strToBase64(String str) {
        // NO_WRAP yields a single line with no line breaks.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * base64转字符串
     */
    public static String Base64ToStr(String str) {
        // DEFAULT decoding accepts input with line breaks. Malformed Base64 throws
        // IllegalArgumentException to the caller.
        return new String(Base64.decode(str, Base64.DEFAULT));
    }

    /**
     * 图片转成base64
     */
    public static String imageToBase64(String imgFile) {
        // 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
        FileInputStream is = null;
        String ResultStr = null;
        // A null or empty path returns null without touching the file system.
        if(TextUtils.isEmpty(imgFile)){
            return null;
        }
        try {
            is = new FileInputStream(imgFile);
            // The buffer is sized from available(), and the whole file is read in one call.
            byte[] data = new byte[is.available()];
            is.read(data);

            // DEFAULT encoding inserts line breaks, unlike strToBase64's single-line output.
            ResultStr= Base64.encodeToString(data, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ResultStr;
    }

    /**
     * base64转成文件
     */
    public static boolean base64ToFile(String base64Str,String filePath){
        byte[] data=Base64.decode(base64Str,Base64.DEFAULT);
        for (int i = 0; i < data.length; i++) {
            if (data[i] < 0) {
                //调整异常数据
                data[i] += 256;
            }
        }
        // 生成图片
        OutputStream os = null;
        // True only when the write, flush and close all finish. A missing directory or a write
        // error returns false.
        try {
            os = new FileOutputStream(filePath);
            os.write(data);
            os.flush();
            os.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
