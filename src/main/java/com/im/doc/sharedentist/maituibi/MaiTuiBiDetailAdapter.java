/*
 * Renders each account entry with its title, time, signed amount and the balance after it. It also
 * tells the sticky header decoration where a new month group begins.
 */
package com.im.doc.sharedentist.maituibi;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.AccountUsedInfo;

import java.util.List;

public class MaiTuiBiDetailAdapter extends BaseQuickAdapter<AccountUsedInfo, BaseViewHolder> {

    public MaiTuiBiDetailAdapter() {
        super(R.layout.account_used_info_list_item);
    }

    @Override
    protected void convert(BaseViewHolder h, AccountUsedInfo item) {
        h.setText(R.id.srcTitle_TextView, FormatUtil.checkValue(item.srcTitle));
        h.setText(R.id.createDt_TextView, FormatUtil.checkValue(item.createDt));
        TextView mbTextView = h.getView(R.id.mb_TextView);
        // Positive amounts get an explicit plus sign and the highlight color. Zero and negative
        // amounts show the plain number, which already carries its minus sign.
        if (item.mb > 0) {
            mbTextView.setText("+" + item.mb);
            mbTextView.setTextColor(Color.parseColor("#FF6C06"));
        } else {
            mbTextView.setText("" + item.mb);
            mbTextView.setTextColor(Color.parseColor("#333333"));
        }
        h.setText(R.id.tv_mbAfter, "脉推币：" + item.getMbAfter());
    }

    // True when the item at this position starts a new month group.
    public boolean isItemHeader(int position) {

        // The first row always starts a group.
        if (position == 0) {
            return true;
        }
        try {

            List<AccountUsedInfo> dataList = getData();
            // Both timestamps are reformatted to year and month only, so two entries from the same
            // month give equal strings and the row is not a header.
            String lastY = TimeUtil.getStringByFormat(dataList.get(position - 1).getCreateDt(), TimeUtil.dateFormatYMDHMS, "yyyy年MM月");
            String curY = TimeUtil.getStringByFormat(dataList.get(position).getCreateDt(), TimeUtil.dateFormatYMDHMS, "yyyy年MM月");
            return !lastY.equals(curY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from the lookup or formatting is logged, and the row is treated as not a
        // header.
        return false;
    }


}
