/*
 * Binds each Resume to a resume_list_item row. It shows a round photo or a gray placeholder, the
 * name, a type badge, the salary, a summary line of work place, work years, highest education, age
 * and sex, and the position. The work place is reduced to the part between 省 and 市 and capped at
 * four characters, by the same steps as the recruit adapters.
 */
package com.im.doc.sharedentist.recruit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Resume;

public class ResumeListAdapter extends BaseQuickAdapter<Resume, BaseViewHolder> {
    private final Context context;

    public ResumeListAdapter(Context context) {
        super(R.layout.resume_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Resume item) {
        //图标
        ImageView userPhoto_ImageView = helper.getView(R.id.userPhoto_ImageView);
        // An empty photo value sets R.drawable.radius_gray_bg directly instead of loading through
        // ImageLoaderUtils.
        if (TextUtils.isEmpty(item.photo)) {
            userPhoto_ImageView.setImageResource(R.drawable.radius_gray_bg);
        } else {
            ImageLoaderUtils.displayRound(context, userPhoto_ImageView, item.photo);
        }

        //姓名
        helper.setText(R.id.familyName_TextView, FormatUtil.checkValue(item.familyName));

        //类型
        TextView typeTextView = (TextView) helper.getView(R.id.type_TextView);
        // Types 0 and 1 style the badge; type 2 and any other value only change its text.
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

        //个人简历
        TextView others_TextView = helper.getView(R.id.others_TextView);
        String workPlace = null;
        if (!TextUtils.isEmpty(item.workPlace)) {
            // "广东省/广州市" becomes "广州". Without 市, substring throws and the slash-free text is kept.
            workPlace = item.workPlace.replace("/", "");
            try {
                workPlace = workPlace.substring(workPlace.indexOf("省") + 1, workPlace.indexOf("市"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cut to four characters plus "..." when longer; null is passed to checkValue unchanged.
        workPlace = FormatUtil.checkValue(TextUtils.isEmpty(workPlace) || workPlace.length() <= 4 ? workPlace : workPlace.substring(0, 4) + "...");

        // age is concatenated directly, without checkValue, so its own string form appears before
        // 岁.
        others_TextView.setText(
                workPlace +
                        " | " + FormatUtil.checkValue(item.workYear) +
                        " | " + FormatUtil.checkValue(item.maxEducation) +
                        " | " + item.age + "岁" +
                        " | " + FormatUtil.checkValue(item.sex));

        //职位
        helper.setText(R.id.position_TextView, FormatUtil.checkValue(item.position));

    }


}
