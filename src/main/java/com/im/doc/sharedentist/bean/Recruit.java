/*
 * Serializable record of one recruitment post, with its job terms, company details, poster info,
 * share text and pictures. It can also carry a list of other Recruit posts.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description: 实体类
 */
public class Recruit implements Serializable {

    public int id;

    public String title;

    public String doctorTitle;

    public String workNature;

    public int invites;

    public int type;//招聘类型
    /*
     * 1招聘临床、
     * 2招聘技工室、
     * 3招聘企业
     * 4寻找视频
     */

    public int isCert;

    public int isPost;

    public String nickName;

    public String workYear;

    public String salary;

    public String outid;

    public String phone;

    public String cityName;

    public String education;

    public String workEvn;

    public int isTop;

    public String treatment;

    public String corFullName;

    public String corAddress;

    public String intro;

    public String jobRequirement;

    public String positionDesc;

    public String picHost;

    public int status;

    public String updateDt;

    public int uid;

    public String createDt;

    public String shareUrl;             //推荐分享HTML
    public String shareTitle;           //推荐微信分享标题
    public String shareDesc;            //微信分享提示文字
    public String shareLogo;            //微信分享 LOGO ICON

    /**
     * Holds nested posts of the same type; serializing a Recruit also serializes every entry here,
     * together with each entry's own otherList.
     */
    public List<Recruit> otherList;
    public String userPhoto;

    public int posts;

    public boolean canEdit; //true能编辑 false不能编辑

    /**
     * Online and local picture paths are kept as two separate lists, and nothing in this class
     * keeps them in step.
     */
    public List<String> onlinePicPathList;

    public List<String> localPicPathList;


}
