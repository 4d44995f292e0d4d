/*
 * Wraps a single signed data string in one public field.
 */
package com.im.doc.sharedentist.bean;

public class AlipayInfo {
    /**
     * 签名字符串
     */
    public String data;
}
