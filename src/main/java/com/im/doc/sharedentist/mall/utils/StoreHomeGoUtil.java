/*
 * Sends the user to a shop's page for a given shop id by fetching the shop's info first. When the
 * shop has no home page link, the in-app product list opens; otherwise the link is followed. A
 * state other than 200, or no shop in the reply, leads nowhere.
 */
package com.im.doc.sharedentist.mall.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.mall.commodity.StoreProductListActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.UrlUtil;

public class StoreHomeGoUtil {

    public static void  whereGoto(Activity context,String id){
        BaseInterfaceManager.mallShopInfo(false, context, id, null,
                new Listener<Integer, MallShop>() {
                    @Override
                    public void onCallBack(Integer state, MallShop mallShop) {
                        if (state==200){
                            if (mallShop!=null) {
                                if (TextUtils.isEmpty(mallShop.homePage)){
                                    // The MallShop object is changed in place, so anything else
                                    // holding this instance also sees uid in its id.
                                    mallShop.id = mallShop.uid;
                                    StoreProductListActivity.startAction(context,mallShop);
                                }else{
                                    UrlUtil.skipByLink(context,mallShop.homePage );
                                }
                            }
                        }

                    }
                });
    }
}
