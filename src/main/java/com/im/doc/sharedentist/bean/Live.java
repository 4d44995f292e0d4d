package com.im.doc.sharedentist.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播视频列表与详情的实体类
 */

public class Live implements Serializable {

    //    直播资源类 String：live/resource
    public long id;//Long直播ID company("公司"),event("活动"),resources("资源"),examination("考试");
    public String title;//str标题
    public String nickName;//str发布人昵称
    public String category;//str视频分类
    public int categoryid;
    public String photo;//str发布人头像z
    /**
     * 0 means the stream is live now.
     */
    public int isreplay;//str 0正在直播
    public String coverurl;//str  视频封面
    public int hit;//int 点击数
    public String flvUrl;//http播放地址
    public String rtmpUrl;//rtmp播放地址
    public String replayUrl;//str 回播地址
    public String teacher;//str老师名字
    public int uid;//str老师UID
    public int status;
    public int length;//int 时长
    /**
     * Serializing a Live also serializes otherList and commentList, so Comment must be
     * Serializable. SharePoster must be too when it is set.
     */
    public List<Live> otherList;//str推荐直播
    public String intro;//int摘要

    public String outid;//str outid  订单号
    public String createDt;
    public String updateDt;
    /**
     * 0 means unpaid, 1 means paid.
     */
    public int bought;//int 是否已付款：0=未付款，1=已付款
    public double servicefee;//double 服务费用
    public String code;//str课程订单编号
    public String servicefeeNotice;//str提示付款内容
    public String startDt;//yyyy-MM-dd HH:mm:ss开始时间
    public String pushUrl;
    public String ticket;
    public String starttime;
    public String priceNotice;//str 是否【专栏】正在直播
    public String statusText;
    public double serialPrice;//double 专栏费用
    /**
     * id and serialId are longs.
     */
    public long serialId;//int serialId 专栏ID
    public String teaIntro;//str 教师介绍
    public List<Comment> commentList;//list 评论列表
    public String adPic;
    public String adUrl;
    public int zan;
    public int zanCount;
    public SharePoster sharePoster;
    public String notice;//str 直播间提示语
    public String shareTitle;
    public String shareUrl;
    public String shareLogo;
    public String shareDesc;
    public int visitorNum;
    public boolean isMy;
}
