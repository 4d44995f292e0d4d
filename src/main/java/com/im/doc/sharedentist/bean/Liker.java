/*
 * Serializable record of one like: its ids, theme id, user name, photo and time.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * 下麦后 直播详情 点赞者实体
 */

public class Liker implements Serializable {
    public int id;
    public int themeId;
    public String nickName;
    public int uid;
    public String createDt;
    public String userPhoto;

}
