package com.im.doc.sharedentist.bean;

/**
 * Share payload handed over from a web page.
 */
public class WebShare {
    public String title;//分享标题
    public String desc;//分享描述
    public String logo;//分享图标
    public String url;//分享链接
}
