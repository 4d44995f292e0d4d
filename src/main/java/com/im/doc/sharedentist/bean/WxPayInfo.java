/*
 * Fields of a WeChat Pay app payment request: app id, nonce, merchant id, prepay id, signature and
 * timestamp.
 */
package com.im.doc.sharedentist.bean;

public class WxPayInfo {
    public String appid;
    public String noncestr;// 随机字符串
    public String partnerid;//商户号
    public String prepayid;//预支付交易会话id
    public String sign;
    public String timestamp;
}
