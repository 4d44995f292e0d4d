/*
 * Login result that carries the user, the XMPP password, the ckey and skey strings, the admUids
 * map and two URLs.
 */
package com.im.doc.sharedentist.bean;

import java.util.Map;

public class LonginResponseData {
    /**
     * 用户信息
     */
    public User user;
    /**
     * xmpp的密码
     */
    public String xmppPassword;

    public String ckey;

    public String skey;

    public Map<String, Integer> admUids;
    /**
     * 管理后台地址
     */
    public String managerHomePage;

    /**
     * 分享链接
     */
    public String shareActionUrl;
}
