package com.im.doc.sharedentist.bean;

public class VipCard {
//    id	long		商品id(周卡，月卡，季度卡)
//    cname	string		周卡，月卡，季度卡),
//    price	double		售价
//    picurl	string		图片

    public long id;
    /**
     * Card type name.
     */
    public String cname;
    public String picurl;
    public double price;
}
