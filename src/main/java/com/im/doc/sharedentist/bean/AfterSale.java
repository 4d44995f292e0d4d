/*
 * After-sale request record: type, status, refund amount, photo URLs, reason and content text,
 * dates, and the product involved.
 */
package com.im.doc.sharedentist.bean;

public class AfterSale {
    public int type;//售后类型 1：退货退款 2：换货
    public int status;
    public int expired;
    public String payTypeText;
    public String money;
    public String picurls;
    public String updateDt;
    public int id;//售后ID
    public String createDt;//申请时间
    public String reason;
    public String content;
    public MallProduct product;
}
