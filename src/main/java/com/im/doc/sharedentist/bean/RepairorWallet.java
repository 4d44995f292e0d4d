package com.im.doc.sharedentist.bean;

/**
 * 钱包
 */
public class RepairorWallet {

    /**
     * balance 总余额
     * available 可用余额
     * cashouting 提现中
     * account 提现账号
     * realname 姓名
     */
    public double balance;
    /**
     * available can be less than balance while a withdrawal is pending.
     */
    public double available;
    public double cashouting;
    public String account;
    public String realname;
}
