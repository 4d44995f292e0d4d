package com.im.doc.sharedentist.bean;

/**
 * objectId identifies the recruitment post this push points to.
 */
public class PushMultipeRecruitment {
    public String title;    //标题
    public String corName;  //公司名称
    public String corAddress;//公司地址
    public String salary;      //薪水
    public String cityName;    //城市
    public String education;    //学历
    public String workYear;     // 年限
    public int objectId;        //招聘id
}
