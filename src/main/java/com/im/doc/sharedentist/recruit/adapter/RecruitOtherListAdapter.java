/*
 * Binds each Recruit to a recruit_other_list_item row. It fills the pin icon, title, type badge,
 * salary, a city | work years | education | doctor title line, and a time string from updateDt or,
 * when that is empty, createDt. Unlike RecruitListAdapter, it sets no avatar, company name or
 * treatment tags, while the type and city rules are identical.
 */
package com.im.doc.sharedentist.recruit.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Recruit;

public class RecruitOtherListAdapter extends BaseQuickAdapter<Recruit, BaseViewHolder> {
    private final Activity context;

    public RecruitOtherListAdapter(Activity context) {
        super(R.layout.recruit_other_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Recruit item) {
        // Only isTop == 1 counts as pinned.
        boolean top = (item.isTop == 1);//是否置顶
        helper.setVisible(R.id.isTop_ImageView, top);

        //标题
        helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title).trim());

        //类型
        TextView typeTextView = (TextView) helper.getView(R.id.type_TextView);
        // Types 0 and 1 set the label, text colour and background; type 2 and unknown values set
        // only the label.
        if (item.type == 0) {
            typeTextView.setText("全职");
            typeTextView.setTextColor(Color.parseColor("#F89204"));
            typeTextView.setBackgroundResource(R.drawable.fillet131);
        } else if (item.type == 1) {
            typeTextView.setText("多点执业");
            typeTextView.setTextColor(context.getResources().getColor(R.color.blue));
            typeTextView.setBackgroundResource(R.drawable.fillet182);
        } else if (item.type == 2) {
            typeTextView.setText("实习");
        } else {
            typeTextView.setText("未知");
        }
        //薪资
        helper.setText(R.id.salary_TextView, FormatUtil.checkValue(item.salary));

        //岗位要求
        TextView others_TextView = helper.getView(R.id.others_TextView);
        String city = null;
        if (!TextUtils.isEmpty(item.cityName)) {
            // After slashes are removed, keeps the text between the first 省 and the first 市. If
            // substring throws (no 市, or 市 before 省), the slash-free text is kept.
            city = item.cityName.replace("/", "");
            try {
                city = city.substring(city.indexOf("省") + 1, city.indexOf("市"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Longer names are cut to their first four characters plus "..."; a name of four or fewer
        // characters is kept whole.
        city = FormatUtil.checkValue(TextUtils.isEmpty(city) || city.length() <= 4 ? city : city.substring(0, 4) + "...");
        others_TextView.setText(
                city +
                        " | " + FormatUtil.checkValue(item.workYear) +
                        " | " + FormatUtil.checkValue(item.education) +
                        " | " + FormatUtil.checkValue(item.doctorTitle));


        //更新日期
        helper.setText(R.id.createDt_TextView, TimeUtil.getTimeStr(TextUtils.isEmpty(item.updateDt) ? item.createDt : item.updateDt, false));

    }


}
