/*
 * Settings for red packets: notices and amount limits for groups and service accounts. Every value
 * here, amounts included, is a String, so any arithmetic needs parsing first.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class RedPacketSetting implements Serializable {

    public String notice;
    /**
     * 单个群支持的最大金额
     */
    public String moneyMax;
    public String moneySize;
    /**
     * 单个服务号支持的最大金额
     */
    public String spMax;
    public String spSizeMin;
    public String spSizeMax;
    /**
     * 服务号推荐-公告
     */
    public String spNotic;
    /**
     * 服务号推荐-收益
     */
    public String spRecMin;
    /**
     * 群公告
     */
    public String groupNotice;
}
