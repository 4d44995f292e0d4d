/*
 * Favorited shop row holding the shop's id, name, logo, on-sale product count and a selection
 * flag.
 */
package com.im.doc.sharedentist.bean;

/**
 * 收藏店铺
 */

public class StoreCollection {
    public int shopId;
    public String shopName;
    public String logo;
    public int productOnsellNum;

    public boolean isCheck;
}
