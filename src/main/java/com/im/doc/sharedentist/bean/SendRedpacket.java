/*
 * Holds a red packet's id and memo text as returned data.
 */
package com.im.doc.sharedentist.bean;

/**
 * 服务号红包返回数据
 */

public class SendRedpacket {
    public String packetId;
    public String packetMemo;
}
