/*
 * Favorite product entry. productRawprice is a boxed Double and may be null, unlike productPrice.
 */
package com.im.doc.sharedentist.bean;

public class MallCommodityCollection {
    public int productId;
    public String productName;
    public Double productRawprice;
    public String productPhoto;
    public double productPrice;
    public int collects;
    public boolean isCheck;
}
