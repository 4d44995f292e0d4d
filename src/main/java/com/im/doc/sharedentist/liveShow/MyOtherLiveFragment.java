/*
 * Shows a two-column grid of Live cards whose data is pushed in from outside through setData
 * rather than loaded here. initView converts fixed sizes to pixels and derives the cover size from
 * the screen width. The adapter's convert reads those fields for each card, so they must be
 * computed before the first bind. Each card gets column-dependent margins, a cover or placeholder
 * image, a coloured status label, title, teacher and a shortened start time; tapping a card opens
 * LiveDetailActivity.
 */
package com.im.doc.sharedentist.liveShow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

/**
 * 我的相关直播
 * */
public class MyOtherLiveFragment extends BaseFragment {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.base_empty_layout)
    LinearLayout base_empty_layout;
    /**
     * Margin sizes in pixels, from DisplayUtil.mm2px for 5 and 10 units, set in initView.
     */
    int mm5;
    int mm10;
    int picWith;
    int picHeight;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_myotherlive;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mm5 = DisplayUtil.mm2px(getActivity(),5);
        mm10 = DisplayUtil.mm2px(getActivity(),10);
        // Two columns share the screen width minus 30 units of margin; if the screen were 1080 px
        // and mm2px gave 90 for 30, each cover would be (1080 - 90) / 2 = 495 px wide.
        picWith = (DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.mm2px(getActivity(),30))/2;
        // Keeps a 172:92 aspect ratio with integer division, so 495 * 92 / 172 = 264 px high.
        picHeight = (picWith *92)/172;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Live bean= (Live) adapter.getItem(position);
                LiveDetailActivity.startAction(getActivity(),bean);
            };

        });

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);

        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);
    }

    public void setData(List<Live> data){
        // When BaseUtil.checkListEmpty accepts the list, its items replace the adapter's;
        // otherwise only the empty view is shown and the cards already in the adapter stay.
        if (BaseUtil.checkListEmpty(data)){
            adapter.replaceData(data);
            base_empty_layout.setVisibility(View.GONE);
        }else {
            base_empty_layout.setVisibility(View.VISIBLE);
        }
    }
    BaseQuickAdapter adapter = new BaseQuickAdapter<Live, BaseViewHolder>(R.layout.home_live_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Live item) {
            LinearLayout root_LinearLayout = helper.getView(R.id.root_LinearLayout);
            LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins depend on the parity of the layout position as reported by BaseUtil.isOdd:
            // one parity gets 10 units on the left and 5 on the right, the other 5 on the left and
            // 10 on the right, with 10 on top in both.
            if (BaseUtil.isOdd(helper.getLayoutPosition())){
                rootLp.setMargins(mm10,mm10,mm5,0);
            }else {
                rootLp.setMargins(mm5,mm10,mm10,0);
            }
            root_LinearLayout.setLayoutParams(rootLp);

            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photo_ImageView.getLayoutParams();
            // Every card's cover is forced to the precomputed size, so both columns line up
            // whatever image is loaded.
            layoutParams.width = picWith;
            layoutParams.height = picHeight;
            photo_ImageView.setLayoutParams(layoutParams);

            if (TextUtils.isEmpty( item.coverurl)){
                ImageLoaderUtils.display(getActivity(),photo_ImageView,R.drawable.icon_wutu);
            }else {
                ImageLoaderUtils.displayThumbnail(getActivity(),photo_ImageView,item.coverurl);
            }
            TextView status_TextView = helper.getView(R.id.status_TextView);
            status_TextView.setText(item.statusText);
            TextView visitorNum_TextView = helper.getView(R.id.visitorNum_TextView);
            visitorNum_TextView.setText(item.visitorNum+"人观看");
            // Only the exact label "直播中" gets the accent colour and a visible viewer count; any
            // other status gets the orange colour and hides the count.
            if ("直播中".equals(item.statusText)){
                status_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                visitorNum_TextView.setVisibility(View.VISIBLE);
            }else {
                status_TextView.setBackgroundColor(getResources().getColor(R.color.base_orange_font));
                visitorNum_TextView.setVisibility(View.GONE);
            }
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.teacher_TextView,FormatUtil.checkValue(item.teacher));

            TextView startDtTime_TextView = helper.getView(R.id.startDtTime_TextView);

            String startTime = item.starttime;
            // Joins the date and the time with a space, then trims the result in two steps below.
            String timeStr = item.startDt + " " + startTime;
            try {
                // When TimeUtil.isThisYear accepts the string, its first five characters are
                // dropped.
                if (TimeUtil.isThisYear(timeStr)){//是今年
                    timeStr = timeStr.substring(5,timeStr.length());
                }
                // A start time longer than five characters loses its last three, so an hh:mm:ss
                // value ends as hh:mm.
                if (startTime.length() > 5){//时间字符长度大于5  去掉秒
                    timeStr = timeStr.substring(0,timeStr.length() - 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startDtTime_TextView.setText(timeStr);
        }
    };
}
