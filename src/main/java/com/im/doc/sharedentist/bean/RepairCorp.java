package com.im.doc.sharedentist.bean;

public class RepairCorp {

    /**
     * uid : 1
     * realname : sdfds
     * staffNum : 12
     * orderNum : 1234
     * accDistRate : 50
     * distRate : 50
     * notice : sdfs
     */

    public int uid;
    /**
     * accDistRate and distRate are ints.
     */
    public String realname;
    public int staffNum;
    public int orderNum;
    public int accDistRate;
    public int distRate;
    public String notice;
}
