package com.im.doc.sharedentist.bean;

public class ExpertsOrder {

    /**
     * id is a long here, while expertId and uid are ints.
     */
    public long id;
    public String expertName;//专家名称
    public String expertPhoto;//专家头像地址
    public String cityName;//所在城市
    public String createDt;//yyyy-MM-dd HH:mm:ss 订单的时间
    /**
     * Status values: -1 failed, 1 new, 2 accepted, 3 rejected, 4 completed.
     */
    public int status;//状态：-1:预定失败，1:新预约，2:预约接受，3:预约拒绝，4:订单完成
    public String refundTime;
    public String finishDt;//yyyy-MM-dd HH:mm:ss
    public String returnDt;//回访时间，订单：:yyyy-MM-dd HH:mm:ss,回访时间
    public int expertId;
    public int expertUid;
    public int uid;
    public String nickName;
    public String userPhoto;//头像
    public Share completeObject;
    public Share refundObject;
    public String content;//备注预约内容
    public Experts expert;//专家信息

    public int serviceId;
    public double price;
    public int implantNum;//种植数量
    public String appointmentDate;//要预约日期yyyy-MM-dd
    /**
     * Time slot values: 1 morning, 2 afternoon, 3 evening.
     */
    public int appointmentTime;//时段：1:上午(9-12)，2:下午(13-17)，3:晚上(18-20)
}
