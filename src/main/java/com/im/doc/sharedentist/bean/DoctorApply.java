/*
 * Application record linking an id and a viewed flag to an Illness order.
 */
package com.im.doc.sharedentist.bean;

public class DoctorApply {
    public int id;
    /**
     * 状态：0.已查看 1.未查看
     */
    public int isAgree;
    public Illness order;
}
