/*
 * Serializable feed post with author, text, counts, media, link and ad fields, plus nested likers
 * and comments. The nested Type enum maps post kinds to the ints 0 to 3.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable {

    public int uid;
    public int isLike;
    public int likeCount;
    public int commentCount;
    public int interest;
    public String nickName;
    public String photo;
    public String content;
    public String createDt;
    public int type;
    public int themeId;
    public String keywords;
    public int picWidth;
    public int picHeight;
    public String videoUrl;
    public String videoCover;
    public String pictures; //上传返回的空格分隔字符串

    public List<Liker> likes;
    public List<Comment> comments;

    public int isAd;//是否是广告  0.不是广告 1.是广告
    public int videoTime;//视频时间

    public String linkUrl;//链接URL
    public String linkTitle;//链接标题
    public String linkLogo;//链接LOGO

    public String adUrl;//"https://www.baidu.com/",

    /**
     * getValue gives the int code, e.g. Video is 2. setValue changes that code on the shared enum
     * constant, for every user of it.
     */
    public enum Type {
        Text(0), //正常
        Image(1),
        Video(2),
        Link(3);
        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
