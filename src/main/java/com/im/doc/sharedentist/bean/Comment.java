/*
 * Serializable comment on a theme: author and reply-target ids and nicknames, text, avatar and
 * creation time.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class Comment implements Serializable{
    public int id;
    public int uid;
    public int replyUid;
    public int themeId;
    public String content;
    public String nickName;
    public String replyNickName;
    public String photo;
    public String createDt;
}
