package com.im.doc.sharedentist.bean;

/**
 * 描述： 其他证书文件bean
 */

public class Credentials {
    /**
     * credentials holds file urls joined by commas; split on "," to get each file.
     */
    public int id;
    public int uid;
    //该证书标题
    public String title;
    //证书说明
    public String intro;
    //证书文件url,多个使用“,”隔开,如：file1,file2
    public String credentials;

    //价格（法滴数）
    public int price;
    //是否支付 0：未支付 1:已支付
    public int paid;
    //类型 0：私有 1:共有
    public int type;
    //是否发表 0：未发表 1:已发表
    public int status;
    public String createDt;
    public String updateDt;
    //签到态，对外显示的，比如帖子发表的时候
    public String signDt;

    public String phone;
    public String cityName;
    public String nickName;
    public String photo;
    //分享对象
    public Share shareObject;
}
