package com.im.doc.sharedentist.bean;

public class VipInfo {
    public String startDt;//	string		开始时间
    public String endDt;//	string		失效时间
    /**
     * 1 active, 0 not active.
     */
    public int status;//	int		1开通 0未开通
}
