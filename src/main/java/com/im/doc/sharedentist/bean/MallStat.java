package com.im.doc.sharedentist.bean;

/**
 * 商品积分数量统计
 */
public class MallStat {
    /**
     * Counts shown per order state; all default to 0.
     */
    public int unpaidNum;// 待支付 
    public int unsendNum;// 待发货
    public int unreceiveNum;// 待收货
    public int uncommentNum;// 待评价
    public int meProductCollects;//收藏商品
    public int meShopCollects;//收藏店铺
    public int meFoots;//我的足迹
    public int unionOnNum;// 拼单中
}
