/*
 * Holds two page picture links, a notice text and an invite-count threshold.
 */
package com.im.doc.sharedentist.bean;

public class RedpacketRaiseshare {

    /**
     * 红包提现说明页面
     */
    public String ratePic;
    /**
     * 红包邀请分享页面
     */
    public String sharePic;
    /**
     * 吉运获得公告
     */
    public String notice;
    /**
     * 拓客分享达标条件
     */
    public int inviteNum;
}
