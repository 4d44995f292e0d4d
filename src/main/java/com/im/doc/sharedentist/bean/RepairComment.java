package com.im.doc.sharedentist.bean;

/**
 * 报修评论
 */
public class RepairComment {

    /**
     * id : 1
     * nickName : ""
     * photo : ""
     * score : 1
     * content : ""
     * reply : ""
     * updateDt : 更新日期
     */

    public int id;
    /**
     * score is an int rating.
     */
    public String nickName;
    public String photo;
    public int score;
    public String content;
    public String reply;
    public String updateDt;
}
