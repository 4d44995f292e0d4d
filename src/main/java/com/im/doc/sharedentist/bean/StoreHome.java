package com.im.doc.sharedentist.bean;

import com.im.doc.sharedentist.mall.bean.Coupon;

import java.util.List;

/**
 * Everything the store home page shows in one response.
 */
public class StoreHome {

    public List<MallAdv> advList;// advs		轮播图
    public MallShop shop;// store		店铺集合
    public List<MallProduct> productList;// productOnsellList	上架产品集合
    public List<StoreProductTag> tagList;// productTagList	商品标签
    public Coupon coupon;// expressList	优惠卷
    /**
     * Sent as a string: "0" not collected, "1" collected.
     */
    public String collectStatus;//是否收藏店铺 0 未收藏 1已经收藏
}
