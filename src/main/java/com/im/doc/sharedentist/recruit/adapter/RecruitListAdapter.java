/*
 * Binds each Recruit to a recruit_list_item row for a BaseQuickAdapter list. convert fills the pin
 * icon, title, type badge and salary, then a city | work years | education | doctor title line, a
 * time string from updateDt (or createDt when updateDt is empty), the avatar, the company name and
 * comma-separated treatment tags. The constructor measures the screen once and stores two width
 * limits. convert picks one of them per row, depending on whether the cert icon is shown.
 */
package com.im.doc.sharedentist.recruit.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Recruit;

public class RecruitListAdapter extends BaseQuickAdapter<Recruit, BaseViewHolder> {
    /**
     * Max pixel width for the company name while the cert icon is visible. Screen width less
     * DisplayUtil.mm2px(context, 136), against 96 for the no-cert field, so this limit is the
     * narrower one and leaves room for the icon.
     */
    int maxCorFullNameLengthCert;
    int maxCorFullNameLengthNoCert;
    private final Activity context;

    public RecruitListAdapter(Activity context) {
        super(R.layout.recruit_list_item);
        this.context = context;
        maxCorFullNameLengthCert = (DisplayUtil.getScreenWidth(context) - DisplayUtil.mm2px(context, 136));
        maxCorFullNameLengthNoCert = (DisplayUtil.getScreenWidth(context) - DisplayUtil.mm2px(context, 96));
    }

    @Override
    protected void convert(BaseViewHolder helper, Recruit item) {
        //置顶
        int isTop = item.isTop;
        // Only isTop == 1 shows the pin icon; any other value hides it.
        helper.setVisible(R.id.isTop_ImageView, isTop == 1);

        //标题
        helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title).trim());

        //类型
        TextView typeTextView = (TextView) helper.getView(R.id.type_TextView);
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
            // Keeps the text between the first 省 and the first 市. For example, "广东省/深圳市" becomes
            // "广东省深圳市", and substring(3, 5) then gives "深圳". With no 省 the start is 0. With no 市,
            // or 市 before 省, substring throws and city keeps the slash-free text.
            city = item.cityName.replace("/", "");
            try {
                city = city.substring(city.indexOf("省") + 1, city.indexOf("市"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Text longer than four characters is cut to four plus "..."; "深圳" stays as is, and null
        // is handed to checkValue unchanged.
        city = FormatUtil.checkValue(TextUtils.isEmpty(city) || city.length() <= 4 ? city : city.substring(0, 4) + "...");
        others_TextView.setText(
                city +
                        " | " + FormatUtil.checkValue(item.workYear) +
                        " | " + FormatUtil.checkValue(item.education) +
                        " | " + FormatUtil.checkValue(item.doctorTitle));

        //更新日期
        helper.setText(R.id.createDt_TextView, TimeUtil.getTimeStr(TextUtils.isEmpty(item.updateDt) ? item.createDt : item.updateDt, false));
        //图标
        ImageView userPhoto_ImageView = helper.getView(R.id.userPhoto_ImageView);
        ImageLoaderUtils.displayCornerAvatar(context, userPhoto_ImageView, item.userPhoto);

        //公司名称
        TextView corFullName_TextView = helper.getView(R.id.corFullName_TextView);
        ImageView isCert_ImageView = (ImageView) helper.getView(R.id.isCert_ImageView);
        // Any isCert other than 0 counts as certified and uses the narrower width limit.
        if (item.isCert == 0) {
            isCert_ImageView.setVisibility(View.GONE);
            corFullName_TextView.setMaxWidth(maxCorFullNameLengthNoCert);
        } else {
            isCert_ImageView.setVisibility(View.VISIBLE);
            corFullName_TextView.setMaxWidth(maxCorFullNameLengthCert);
        }
        corFullName_TextView.setText(FormatUtil.checkValue(item.corFullName));

        //待遇
        TextView treatment_TextView = helper.getView(R.id.treatment_TextView);
        String treatment = item.treatment;
        String spantext;
        // split drops trailing empty strings, so a value made only of commas, such as ",", gives
        // length 0 and is shown raw without spans.
        if (TextUtils.isEmpty(treatment) || treatment.split(",").length == 0) {
            spantext = FormatUtil.checkValue(treatment);
            treatment_TextView.setText(spantext);
        } else {
            String[] split = treatment.split(",");
            spantext = "";
            for (int i = 0; i < split.length; i++) {
                // Each tag becomes " tag  ,". For "A,B" the loop builds " A  , B  ,", and the next
                // line drops the final comma.
                spantext += " " + split[i] + "  ,";
            }
            spantext = spantext.substring(0, spantext.length() - 1);
            // Splitting again gives the padded pieces [" A  ", " B  "], whose lengths match each
            // tag's width in the comma-free text " A   B  ", so the offsets can be summed.
            String[] split2 = spantext.split(",");
            spantext = spantext.replaceAll(",", "");

            SpannableString spannableString = new SpannableString(spantext);
            int tagCountLength = 0;
            for (int i = 0; i < split2.length; i++) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context
                        .getResources().getColor(R.color.base_light_gray_font));
                int i1 = tagCountLength + split2[i].length();
                // Spans cover [start, end-1). For " A  " that is 0..3, i.e. " A ", leaving the
                // last space unstyled as a gap before the next tag, which starts at offset 4.
                spannableString.setSpan(foregroundColorSpan, tagCountLength, i1 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#F5F5F5")), tagCountLength, i1 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tagCountLength = i1;
            }
            treatment_TextView.setText(spannableString);
        }
    }

}
