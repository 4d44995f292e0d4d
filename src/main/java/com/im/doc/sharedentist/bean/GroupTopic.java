/*
 * Plain data record for a group post. It combines content and banner fields, live-stream fields,
 * ad and shop links, unread counts, the current user's role and collection objects, and sharing
 * data.
 */
package com.im.doc.sharedentist.bean;

/**
 * 社群帖子
 */
public class GroupTopic {
    public int id;
    public int uid;
    public int type;
    public String title;
    public String createDt;
    public String updateDt;
    public int hit;
    public String content;
    public int cndType;
    public String banner;
    public String facePhoto;
    public int bgm;//0 静音  1 默认   2 自定义
    public int isLive;//  1 直播  0不是直播
    public String liveUrl;
    public String livePic;
    public int liveScale;
    public int userNotify;
    public int replyStatus;
    public int unreadNum;
    public String remindText;
    public String adPic;
    public String adUrl;
    public String contentTitle;
    public String detailBanner;
    public String shopUrl;
    public TopicMember meRole;
    public TopicCollect meCollect;
    public Share shareObject;
    public SharePoster sharePoster;
}
