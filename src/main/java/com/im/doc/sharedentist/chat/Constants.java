/*
 * Holds two distinct emoticon click codes, 1 and 2; the fields are not final.
 */
package com.im.doc.sharedentist.chat;

public class Constants {
    public static int EMOTICON_CLICK_TEXT   = 0X01;
    public static int EMOTICON_CLICK_BIGIMAGE   = 0X02;
}
