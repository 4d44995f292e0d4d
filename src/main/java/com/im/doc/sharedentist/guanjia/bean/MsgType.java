package com.im.doc.sharedentist.guanjia.bean;

/**
 * A kind of group message the manager can send; key selects the receivers.
 */
public class MsgType {
    public String key;
    public String name;
}
