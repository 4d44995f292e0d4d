/*
 * Carries a tag and a keyword string as public mutable fields.
 */
package com.im.doc.sharedentist.bean;

public class MaProSeaKWEvent {
    public String tag;
    public String keyWord;
}
