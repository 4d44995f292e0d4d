package com.im.doc.sharedentist.bean;

/**
 * 服务商入驻
 */

public class ShopEnter {
    /**
     * Entry info for service-provider sign-up.
     */
    public String yesMsg;//	无申请记录提示语
    public String noMsg;//	有申请记录提示语
    public String shopHomeUrl;//	有申请记录提示语----进入服务商h5入口

    /**
     * Null when the user has no application record.
     */
    public Attestation history;//	information	申请记录实体 有记录是没有记录是null
}
