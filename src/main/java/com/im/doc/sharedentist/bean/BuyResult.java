package com.im.doc.sharedentist.bean;

/**
 * Purchase result; status 1 is success, -1 is insufficient balance and -2 is any other failure.
 */
public class BuyResult {
    /**
     * 购买数量
     */
    public int mbi;
    /**
     * 购买状态:1.成功 -1点数余额不足  -2其他失败
     */
    public int status;
    /**
     * 实付金额
     */
    public int account;
    public String msg;
}
