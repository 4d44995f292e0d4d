package com.im.doc.sharedentist.bean;

/**
 * @描述：url链接实体
 */

public class UrlLink {
    /**
     * A link card with address, description, logo and title.
     */
    public String urlAddress;// 链接地址
    public String urlDesc;// 描述
    public String urlLogo;// 头像
    public String urlTitle;// 标题
}
