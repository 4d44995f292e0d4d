package com.im.doc.sharedentist.bean;

/**
 * 类描述： 主播就位处理返回Bean
 */
public class ContestRoom {
    /**
     * Result of a host taking their seat: the group id and a share cover.
     */
    public int roomId;//群组ID
    public String sharePic;//房间分享封面
}
