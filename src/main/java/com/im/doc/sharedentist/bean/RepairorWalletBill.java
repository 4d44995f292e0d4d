package com.im.doc.sharedentist.bean;

public class RepairorWalletBill {

    /**
     * typeText : 维修申请
     * money : -10
     * updateDt : 更新时间
     */

    public String typeText;
    /**
     * Signed amount, negative for money going out.
     */
    public double money;
    public String updateDt;
}
