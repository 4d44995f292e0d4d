package com.im.doc.sharedentist.bean;

import java.util.List;

/**
 * Price is a string; pictures may be null.
 */
public class PushMultipeTransfer {
    public String price;    //单价
    public String title;    //标题
    public String detail;   //详情
    public String cityName; //地方
    public List<String> pictures;    //图片列表
}
