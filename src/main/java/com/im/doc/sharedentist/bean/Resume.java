package com.im.doc.sharedentist.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：简历实体类
 */

public class Resume implements Serializable {
    /**
     * Nickname used when this user is @-mentioned.
     */
    public String nickName;//用户艾特昵称
    public int id;//	简历id,成员必选
    public int uid;//	用户id,成员必选
    public String photo;//	头像,成员必选
    public String familyName;//	姓名,必须
    public String sex;//	性别 1男 2女,必须
    public int age;//	Int 年龄
    public String workYear;//	从业年限 Int,必须
    public String workPlace;//工作地点
    public String maxEducation;//	最高学历(学士,硕士,博士),必须
    public String qq;//,必须
    public String phone;//手机号,必须
    public String salary;//希望薪资,必须
    public String area;//地区 省,市,必须
    public String goodat;//	擅长,必须
    public String upgradeTips;// 简历升级说明
    public List<WorkExperience> resumeWorkList;//	workExperience 工作经历 多条记录传数组
    public List<EduExperience> resumeEduList;//	eduExperience 教育经历 多条记录传数组

    /**
     * The share fields below are filled by the server for sharing this resume.
     */
    public String outid;//	外部id,必须
    public String shareTitle;//	分享标题,必须
    public String shareDesc;//	分享描述,必须
    public String shareLogo;//	分享图标,必须
    public String shareUrl;//	分享链接,必须
    public String userPhoto;//	发布绩优人品牌的头像
    public int type;
    public String LocalPhoto;//本地图片
    public int posts;
    public int invites;
    public int resumeId;
    public String title;
    public String position;
    public int isInvite;
    public String selfAppraisal;
    public String createDt;
    public String updateDt;
    public String cityCode;
    public int status;
    public boolean canEdit; //权限 true：可以修改，false：不可以修改
    /**
     * Flags whether this is the sample resume rather than the user's own.
     */
    public int offline;//是否使用的是示例简历
    public int price;//单次价格
    public int isBought;//1是进去，0是关闭

    public String birthday;//出生时间
    public boolean bePost;
}
