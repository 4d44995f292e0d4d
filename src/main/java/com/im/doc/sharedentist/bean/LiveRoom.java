/*
 * Serializable live-room record holding owner ids and name, room details, stream URLs, timing
 * strings and status flags, including liveStatus.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class LiveRoom implements Serializable {

    /**
     * roomId is an int, while uid is kept as a string.
     */
    public int roomId;
    public String uid;
    public String nickName;
    public String roomName;
    public String photo;
    public String picture;
    public String createDt;
    public String expiredDt;
    public String liveContent;
    public String liveTime;//直播开始结束时间
    public int status;
    public int online;
    public String certPics;
    public String pushurl;
    public String flv;
    public String history;
    public int liveStatus;// 1 直播中 0直播结束 -1无直播
    public String remark;
}
