package com.im.doc.sharedentist.mall.bean;

/**
 * The user's mall credit ("白条"): free is the amount still available.
 */
public class Ious {
    /**
     * These are boxed, so each field may be null when absent rather than 0. Unboxing a null field
     * throws.
     */
    public Double free;
    public Double total;
    public Double unpaid;
    public Double repayTotal;
    public String repayLastDt;
    public String linkUrl;
}
