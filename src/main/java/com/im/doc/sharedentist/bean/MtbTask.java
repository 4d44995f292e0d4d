package com.im.doc.sharedentist.bean;

/**
 * A task that earns coins (mb). actType 1 picks a contact, 2 shares to a WeChat chat, 3 to
 * the WeChat timeline; type 1 shares content as a picture, 3 as a JSON Share.
 */
public class MtbTask {
    /**
     * Plain public fields with no defaults beyond zero and null.
     */
    public int id;
    public String title;
    public String content;
    public String icon;
    public int mb;
    public int type;
    public int actType;
    public String remark;
    public int used;
}
