/*
 * Serializable brand shop entry: index letters, name, banner, pinyin name and merchant id.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * 描述： 厂商品牌店铺实体
 */
public class BrandShop implements Serializable {
    public String letters;
    public String name;
    public String banner;
    public String namePinyin;//店铺名称拼音全拼
    public int uid;//商户ID
}
