package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/*系统内链的数据结构体 有
 标题   广告logo   描述   链接地址 */
public class Link implements Serializable {
    /**
     * Serializable link card data: title, logo, description and URL.
     */
    public String linkTitle;// 链接标题
    public String linkLogo;// 链接广告logo
    public String linkDesc;// 链接描述
    public String linkUrl;// 链接地址
}
