/*
 * Binds each Accessory to one row of a BaseQuickAdapter list, showing its name, its total amount
 * with a "¥" prefix, and its warranty text.
 */
package com.im.doc.sharedentist.repair.adater;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.repair.bean.Accessory;

public class CustomerOrderAccessorAdater extends BaseQuickAdapter<Accessory, BaseViewHolder> {

    public CustomerOrderAccessorAdater() {
        super(R.layout.repair_customer_order_accessory_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Accessory item) {
        helper.setText(R.id.name_TextView, FormatUtil.checkValue(item.name));
        helper.setText(R.id.totalAmount_TextView, "¥" + FormatUtil.reserveCapital(item.totalAmount));
        // A null or empty warranty shows "不保修" instead of a blank field.
        helper.setText(R.id.warranty_TextView, TextUtils.isEmpty(item.warranty) ? "不保修" : item.warranty);
    }
}
