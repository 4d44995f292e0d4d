/*
 * One commission source entry with a title, a commission value and a creation time.
 */
package com.im.doc.sharedentist.bean;

public class CommisiondSource {
    // 描述
    public String srcTitle;
    // 可提现金额表中人民币换算比例,拿到该金额之后需要手动乘以,该比例
    public double commision;
    // 时间
    public String createDt;
}
