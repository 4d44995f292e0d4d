package com.im.doc.sharedentist.bean;

// 快捷语
public class FastReply {
    /**
     * Text of one quick-reply phrase.
     */
    public String content;//内容
}
