/*
 * Binds Live items into rows of the layout passed to the constructor. Each row shows a cover image
 * or a placeholder, a status label whose colour and visitor count depend on the numeric status,
 * the title, a prefixed teacher name and a formatted start time. setContext must be called before
 * any row is bound, because convert uses mContext for image loading and colour lookup.
 */
package com.im.doc.sharedentist.liveShow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Live;

public class LiveLIstAdater extends BaseQuickAdapter<Live, BaseViewHolder> {
    public LiveLIstAdater(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Null until setContext runs. If it is still unset, the colour lookups in convert throw a
     * NullPointerException.
     */
    private Context mContext;
    public void setContext(Context mContext){
        this.mContext= mContext;
    }
    @Override
    protected void convert(BaseViewHolder helper, Live item) {


        ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
        // An empty or null cover URL falls back to the local placeholder drawable instead of a
        // network load.
        if (TextUtils.isEmpty(item.coverurl)) {
            ImageLoaderUtils.display(mContext, photo_ImageView, R.drawable.icon_wutu);

        } else {
            ImageLoaderUtils.displayThumbnail(mContext, photo_ImageView, item.coverurl);
        }
        TextView status_TextView = helper.getView(R.id.status_TextView);
        status_TextView.setText(item.statusText);
        TextView visitorNum_TextView = helper.getView(R.id.visitorNum_TextView);
        visitorNum_TextView.setText(item.visitorNum + "人观看");
        // Status 5 gets the accent colour and shows the viewer count. Status 2 or 7 gets light
        // gray, and any other value gets orange, both with the count hidden. Visibility is set in
        // every branch because recycled rows keep the previous item's state.
        if (item.status == 5) {
            status_TextView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
            visitorNum_TextView.setVisibility(View.VISIBLE);
        } else if (item.status == 2||item.status==7) {
            status_TextView.setBackgroundColor(mContext.getResources().getColor(R.color.base_light_gray_font));
            visitorNum_TextView.setVisibility(View.GONE);
        }else{
            status_TextView.setBackgroundColor(mContext.getResources().getColor(R.color.base_orange_font));
            visitorNum_TextView.setVisibility(View.GONE);
        }

        helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
        helper.setText(R.id.teacher_TextView, "直播讲师:" + FormatUtil.checkValue(item.teacher));
        TextView startDtTime_TextView = helper.getView(R.id.startDtTime_TextView);
        String starttime = item.starttime;
        // The date and time fields are joined with one space before being passed to TimeUtil with
        // the flag true.
        startDtTime_TextView.setText(TimeUtil.getTimeStr(item.startDt+" "+starttime,true));
    }


}
