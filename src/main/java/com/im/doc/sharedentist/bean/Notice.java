package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class Notice implements Serializable {
    public int id;
    public int uid;
    public String createDt;

    public String pinyinName;//姓名拼音
    public String letters;//姓名拼音首字母 大写

    /*
    recommend
    0为默认状态
    2是推荐
    3是推荐又是兴趣点（可以认为是推荐的优先级更高）*/
    public int recommend; //推荐
    public int interestUid;//兴趣点id

    /*
     * 搜索返回数据（其他用户，其他课程）
     * */
    //精准
    public String notice;
    public String userPhoto;

    //用户
    public String name;
    public String phone;
    public int userType;

    /*
     *是否是关注
     */
    public int followMe; //是否被我关注

    /*关注/推荐/兴趣点 */
    public int followId;

    /*
     按关注.1：是
     */
    public String keyword;
    public int containKeyword; //关注关键字是否在正文中  1：是 0：否
    public int followMeId;
    public String nickName;
    /**
     * Levels 1 to 3 form one group and 4 has its own standard; 0 means not a doctor.
     */
    public int doctorLevel;//1:住院专科医师|实习医师|住培|助教 （1,2,3是一个组,4单独一个标准）2:住院主治医师|住院副主任医师|住培副高+ 3:住培正高+ 0:不是医生/其他
}
