package com.im.doc.sharedentist.shop;

import com.im.doc.sharedentist.transfer.TransferDetailActivity;

/**
 * 商品详情: a shop product (a "Shop" with isZhuanRang 0), laid out like a second-hand listing and
 * loaded from the product detail.
 */
public class ShopDetailActivity extends TransferDetailActivity {

    @Override
    protected String getTitleText() {
        return "商品详情";
    }

    @Override
    protected String getDetailUrl() {
        // Only the title and the detail address differ from a transfer listing. The request
        // parameters, views and click handling are inherited.
        return "http://203.0.113.10:8083/product/detail";
    }
}
