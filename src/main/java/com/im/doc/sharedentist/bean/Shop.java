package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * A shop or product listing, with its share fields and review state.
 */
public class Shop implements Serializable {
    public int uid;

    public String title;//	店铺名称
    public String outid;
    public String cityName;//	城市名称
    public String createDt;//店铺创建时间
    public String userPhoto;//	头像
    public String nickName;//	发布人
    public String picUrl;//	商品默认图片
    public String shareTitle;//	分享标题
    public String shareDesc;//	分享描述
    public String shareUrl;//	分享链接
    public String shareLogo;//	分享图标
    public String dentalName;//	团队名称
    public String contactPhone;//联系人电话
    public String detail;//产品详情
    public String pictures;//详情轮播图

    /**
     * Lowest price shown for the product.
     */
    public double price;//最低价
    public int isDelete;//是否删除 0默认,1已删除
    public int isZhuanRang;//是否转让 0否,1是
    /**
     * 0 pending, 1 approved, 2 rejected.
     */
    public int auditStatus;//审核状态 0默认,1通过,2未通过
    public int isselrmd;//是否特色
    public int productId;//商品id
}
