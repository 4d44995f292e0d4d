package com.im.doc.sharedentist.bean;

/**
 * 订单
 */
public class RepairCompanyOrder {

    /**
     * nickName : 维修仓库
     * photo : 维修仓库
     * orderAddress : 订单地址
     * orderItem : 订单项目
     * staffMoney : 单人订单
     * corpMoney : 单位订单
     * refundPrice : 退款总额
     * updateDt : 日期
     */

    public String nickName;
    /**
     * Money amounts are doubles.
     */
    public String photo;
    public String orderAddress;
    public String orderItem;
    public double staffMoney;
    public double corpMoney;
    public double refundPrice;
    public String updateDt;
}
