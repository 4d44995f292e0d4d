/*
 * Shows live sessions in a two-column grid with pull-to-refresh and paged load-more. Both paths go
 * through getHomeLiveList and share the curpage counter. A refresh resets it to 1, a load-more
 * raises it first and lowers it again if the request fails. On page 1, the first returned item
 * becomes a full-width header instead of a grid cell. The toolbar opens MyLiveActivity, and the
 * search area opens LiveSearchHomeActivity.
 */
package com.im.doc.sharedentist.liveShow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class VideoTeachingActivity extends BaseActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * 1-based page counter; refresh, load-more and the response handler all read and change it.
     */
    int curpage = 1;
    int pageSize = 20;
    int mm10;
    int mm5;
    /**
     * Cover image size in pixels. It is set in initView before the first request, and convert
     * relies on it for every cell.
     */
    int picWith;
    int picHeight;
    private View headerView;
    /**
     * Turning load-more off during a refresh stops a page-2 request from racing the page-1 reload;
     * the response handler turns it back on for every outcome.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            getHomeLiveList(true);
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_video_teaching;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        View tab_back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        tab_back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tab_title_TextView = (TextView)toolbar.findViewById(R.id.title_TextView);
        tab_title_TextView.setText("视频教学");

        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("我的直播");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyLiveActivity.class);
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recy.setLayoutManager(gridLayoutManager);
        // Binding the adapter to this RecyclerView sets it as the list's adapter; the load-more
        // listener and the later setEmptyView and setHeaderView calls rely on this.
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before the request, so the response handler sees the page
                // being loaded and can undo the increment if the request fails.
                curpage++;
                getHomeLiveList(false);
            }
        },recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        mm5 = DisplayUtil.mm2px(this, 5);
        mm10 = DisplayUtil.mm2px(this, 10);

        //图片宽高
        int screenWidth = DisplayUtil.getScreenWidth(this);
        // Each cell takes half of the screen width minus the total horizontal margin. Example: if
        // mm2px(this,30) gives 60 on a 1080 px screen, picWith = (1080-60)/2 = 510 and picHeight =
        // 510*92/172 = 272 after integer division.
        picWith = (screenWidth-DisplayUtil.mm2px(this,30))/2;
        picHeight = picWith*92/172;

        refresh();
    }

    /**
     * setRefreshing(true) only shows the spinner and does not call the listener, so the listener
     * is run directly to start loading.
     */
    private void refresh(){
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * Page 1 moves its first item into the header. Example: 20 items become a header plus 19
     * cells; fetched stays 20, so load-more stays on. With 5 items the result is a header plus 4
     * cells and the end footer. With 0 items the empty view is shown and the end footer appears. A
     * failed refresh keeps the old data; a failed load-more lowers curpage and shows the retry
     * footer.
     */
    private void getHomeLiveList(boolean isReFresh){
        BaseInterfaceManager.getHomeLiveList(this, curpage, pageSize, new Listener<Integer, List<Live>>() {
            @Override
            public void onCallBack(Integer integer, List<Live> list) {
                if(integer==200){
                    int fetched = list.size();
                    // Load-more always requests page 2 or later, so this branch runs only on a
                    // refresh.
                    if(curpage==1){
                        if(list.size()>0){
                            Live live = list.get(0);
                            setHeaderView(live);
                            list.remove(0);
                        }else {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                    }

                    if(isReFresh){
                        adapter.setNewData(list);
                    }else {
                        adapter.addData(list);
                    }

                    // The short-page check uses the size as returned, before the header item is
                    // removed, so a full page 1 of 20 keeps load-more on.
                    if (fetched < pageSize) {
                        // Passing false keeps the end-of-list footer visible rather than hiding
                        // it.
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }else if(!isReFresh){
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Runs for success and failure alike, so the spinner always stops and load-more is
                // always turned back on after a refresh.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reuses one inflated header across refreshes and rebinds it to the given live. The height is
     * 220/380 of the screen width; for example, 1080 px wide gives 220*1080/380 = 625 px.
     */
    private void setHeaderView(Live live){
        if(headerView==null){
            headerView = LayoutInflater.from(this).inflate(R.layout.home_live_list_header,null);
        }
        RelativeLayout headerRootView = headerView.findViewById(R.id.header_root_View);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        headerRootView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,220*screenWidth/380));

        ImageView photoImageView = (ImageView)headerView.findViewById(R.id.photo_ImageView);
        if(TextUtils.isEmpty(live.coverurl)){
            ImageLoaderUtils.display(this, photoImageView,R.drawable.icon_wutu);
        }else{
            ImageLoaderUtils.displayThumbnail(this, photoImageView,live.coverurl);
        }

        TextView status_TextView = (TextView) headerView.findViewById(R.id.status_TextView);
        status_TextView.setText(live.statusText);

        TextView visitorNumTextView = (TextView)headerView.findViewById(R.id.visitorNum_TextView);
        visitorNumTextView.setText(live.visitorNum+"观看");
        // Only an exact match with this literal gets the accent background and a visible viewer
        // count. Any other statusText, including null, gets the orange background and hides the
        // count.
        if("直播中".equals(live.statusText)){
            status_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            visitorNumTextView.setVisibility(View.VISIBLE);
        }else {
            status_TextView.setBackgroundColor(getResources().getColor(R.color.base_orange_font));
            visitorNumTextView.setVisibility(View.GONE);
        }

        TextView title_TextView = (TextView) headerView.findViewById(R.id.title_TextView);
        title_TextView.setText(FormatUtil.checkValue(live.title));

        TextView teacher_TextView = (TextView) headerView.findViewById(R.id.teacher_TextView);
        teacher_TextView.setText(FormatUtil.checkValue(live.teacher));

        TextView startDtTime_TextView = (TextView) headerView.findViewById(R.id.startDtTime_TextView);
        // Java string concatenation turns a null date or time into the text "null" before it is
        // formatted.
        startDtTime_TextView.setText(TimeUtil.getTimeStr(live.startDt + " " + live.starttime, true));

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDetailActivity.startAction(VideoTeachingActivity.this,live);
            }
        });
        adapter.setHeaderView(headerView);
    }

    /**
     * Field initialisers run before initView, so this adapter exists when initView binds it and
     * when the refresh listener first uses it.
     */
    BaseQuickAdapter<Live,BaseViewHolder> adapter = new BaseQuickAdapter<Live, BaseViewHolder>(R.layout.home_live_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Live item) {
            LinearLayout root_LinearLayout = helper.getView(R.id.root_LinearLayout);
            root_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveDetailActivity.startAction(VideoTeachingActivity.this,item);
                }
            });

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The layout position counts the header row once one is set, so a given item's parity,
            // and therefore its left or right margin pair, depends on whether page 1 produced a
            // header.
            if (BaseUtil.isOdd(helper.getLayoutPosition() + 1)) {
                linearLayoutParams.setMargins(mm10, mm10, mm5, 0);
            } else {
                linearLayoutParams.setMargins(mm5, mm10, mm10, 0);
            }
            root_LinearLayout.setLayoutParams(linearLayoutParams);

            ImageView photoImageView = helper.getView(R.id.photo_ImageView);
            // The cast requires the photo view's parent in home_live_list_item to be a
            // RelativeLayout; otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoImageView.getLayoutParams();
            layoutParams.width = picWith;
            layoutParams.height = picHeight;
            photoImageView.setLayoutParams(layoutParams);
            if(TextUtils.isEmpty(item.coverurl)){
                ImageLoaderUtils.display(VideoTeachingActivity.this, photoImageView,R.drawable.icon_wutu);
            }else{
                ImageLoaderUtils.displayThumbnail(VideoTeachingActivity.this, photoImageView,item.coverurl);
            }

            TextView status_TextView = (TextView) helper.getView(R.id.status_TextView);
            status_TextView.setText(item.statusText);

            TextView visitorNumTextView = (TextView) helper.getView(R.id.visitorNum_TextView);
            visitorNumTextView.setText(item.visitorNum+"观看");

            if("直播中".equals(item.statusText)){
                status_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                visitorNumTextView.setVisibility(View.VISIBLE);
            }else {
                status_TextView.setBackgroundColor(getResources().getColor(R.color.base_orange_font));
                visitorNumTextView.setVisibility(View.GONE);
            }

            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.teacher_TextView, FormatUtil.checkValue(item.teacher));
            TextView startDtTime_TextView = (TextView)helper.getView(R.id.startDtTime_TextView);
            startDtTime_TextView.setText(TimeUtil.getTimeStr(item.startDt + " " + item.starttime,true));

        }
    };

    @Override
    public void attachPresenterView() {

    }

    /**
     * Reached through the click listener that the view binding attaches to search_LinearLayout.
     */
    @OnClick({R.id.search_LinearLayout})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.search_LinearLayout:
                startActivity(LiveSearchHomeActivity.class);
                break;
        }
    }
}
