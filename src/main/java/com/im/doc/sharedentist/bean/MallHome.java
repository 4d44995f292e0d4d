/*
 * Mall home page data: banners, shops, group-buy and limited-time product lists with their more
 * links, product type lists, and today's flash-sale list.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class MallHome {
    public List<MallAdv> advList;
    public List<MallShop> shopList;
    // 拼团信息
    public List<MallCommodity> spellList;
    public String spellMoreUrl;
    // 限时秒杀
    public List<MallCommodity> limitList;
    public List<HomeProductType> homeProductTypes;
    public String limitMoreUrl;
    public List<MallCommodityType> typeList;

    public List<HomeProductType> kingList;

    public List<MallCommodity> seckillList;//今日秒杀
}
