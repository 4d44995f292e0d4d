/*
 * Serializable holder for a two-player match: each side has its own nickname, photo, uid, score
 * and city, and even the uids and scores are strings.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class Matching implements Serializable {
    public String content;
    public String type;
    public String nickName1;
    public String photo1;
    public String uid1;
    public String score1;
    public String title;
    public String id;
    public String nickName2;
    public String photo2;
    public String uid2;
    public String vsid;
    public String score2;
    public String ai;
    public String aiwr;
    public String aiatMin;//日均推荐次数最小值
    public String aiatMax;//日均推荐次数最大值
    public String cityName1;
    public String cityName2;
    public boolean fromFriendPk = false;//友谊赛pk 弹框。from friend...
    public boolean rivalQuited; //对手退出比赛
}
