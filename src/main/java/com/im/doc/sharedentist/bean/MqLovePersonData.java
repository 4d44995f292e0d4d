package com.im.doc.sharedentist.bean;

public class MqLovePersonData {
    public int uid;
    public String photo;
    public String fullname;
    public String gender;
    public String major;
    public String situation;  //感情现状
    public String requirement;  //对另一半的要求
    public String hobby;  //兴趣爱好
    public int status;
    public int likeNum;
    public int belikeNum;
    /*
    0 不匹配；1 匹配；2 不限
    answerPc[0]:	匹配  1代表匹配/2不限;
    answerPc[1]:	喜欢  1代表喜欢/2不限;
     */
    public String age;
    public String cityName;
    public int match;
    public int belike;

    /**
     * Boxed, so null means the value was absent, which an int could not show.
     */
    public Integer show; //查無數據狀態
}
