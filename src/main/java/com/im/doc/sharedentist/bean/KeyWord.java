package com.im.doc.sharedentist.bean;

public class KeyWord {
    public int id;
    public String word;//str  关键词
    /**
     * type is 0 for manual and 1 for automatic, with manual as the default.
     */
    public int type;//类型,0=手动/1=自动,默认手动
    public int length;//长度
}
