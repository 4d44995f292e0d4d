/*
 * One red packet: its ids, sender, creation time, total and claimed amounts, share counts, status,
 * type, target, and the claimant record in got. The amounts are doubles, so a value such as total
 * minus used can carry floating-point rounding.
 */
package com.im.doc.sharedentist.bean;

public class Redpacket {

    /**
     * 分享id(服务号则是服务号id)
     */
    public long id;
    /**
     * 流水号
     */
    public long outid;
    /**
     * 发红包的用户id
     */
    public int uid;
    /**
     * 创建时间
     */
    public String createDt;
    /**
     * 总金额
     */
    public double total;
    /**
     * 留言
     */
    public String memo;
    /**
     * 状态（0待支付、1已支付、2剩余退款余款原路返回、3已退款入账余额、4部分领取、5全部领完）
     */
    public int status;
    /**
     * 已领取金额
     */
    public double used;
    /**
     * 份数
     */
    public int size;
    /**
     * 生成个数
     */
    public int num;
    /**
     * 已领取
     */
    public int cnd;
    /**
     * 0普通类型 1吉运红包
     */
    public int type;
    /**
     * 目标0分享群
     */
    public int target;

    public WelfareRecipients got;
}
