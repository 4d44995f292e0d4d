/*
 * Record of one balance deduction: amount spent, resource name, date, and the balance left
 * afterwards.
 */
package com.im.doc.sharedentist.bean;

public class AccountUsedInfo {
    public int mb;// 消耗法滴
    public String srcTitle;// 资源名称
    public String createDt;// 日期
    public int mbAfter;// 消耗后余额

    public String getCreateDt() {
        return createDt;
    }

    public int getMbAfter() {
        return mbAfter;
    }
}
