/*
 * Single-method callback that reports an integer code and a message string.
 */
package com.im.doc.baselibrary.bean;

public interface SendSuccessListen {
    void callBack(int code, String msg);
}
