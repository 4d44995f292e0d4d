/*
 * Shop summary with a name, an intro, product and sales counts, and a list of products, each with
 * a price and picture links.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class PushMultipeShop {
    public String name;
    public String intro;
    public int productNum;
    public int sellNum;
    public List<Products> products;

    public class Products {
        public String price;    //产品价格
        public List<String> pictures;       //产品图片
    }
}
