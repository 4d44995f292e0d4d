/*
 * Shows a two-column grid of live sessions, loaded page by page from BaseInterfaceManager;
 * setIsPlayBack decides between current lives and replays. A pull-to-refresh, or the first load
 * from initView, resets to page 1 and replaces the data. Reaching the end of the grid increments
 * curpage and appends the next page. Both paths share one listener, which reads the isRefresh and
 * curpage fields at callback time, so these are set before each request. For current lives, the
 * first item of page 1 is taken out of the list and shown as a header above the grid.
 */
package com.im.doc.sharedentist.liveShow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

/**
 * 直播列表
 */

public class LiveListFragment extends BaseFragment {
    @BindView(R.id.base_empty_layout)
    LinearLayout base_empty_layout;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * 1-based page index. The refresh listener resets it, and load-more increments it before the
     * request.
     */
    int curpage = 1;
    int pageSize = 10;
    /**
     * Chooses the replay endpoint and turns off the header. Set it through setIsPlayBack before
     * initView runs, because initView starts the first load.
     */
    private boolean isPlayBack;
    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Passing recy lets the adapter notice when the end of the list is reached and call
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getHomeLiveList(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isMy is set to false on the tapped item before it is handed to the detail
                // screen.
                Live item = (Live) adapter.getItem(position);
                item.isMy=false;
                LiveDetailActivity.startAction(getActivity(), item);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Starts the first load with the spinner showing, as if the user had pulled down.
        refresh();
    }

    /**
     * Records which kind of request is pending; the shared listener reads it to choose between
     * replacing and appending.
     */
    private boolean isRefresh;
    public void setIsPlayBack(boolean playBack) {
        isPlayBack=playBack;
    }

    private void refresh() {

        // setRefreshing only animates the indicator and does not fire the listener, so onRefresh
        // is called directly.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more is off during a refresh, so an end-of-list scroll cannot send a page-2
            // request while page 1 is still loading. The callback turns it back on.
            adapter.setEnableLoadMore(false);
            getHomeLiveList(true);
        }
    };
    private void getHomeLiveList(boolean isRefresh) {
        // Copied into the field before the request, because the shared callback object has no
        // other way to learn which kind of load it answers.
        this.isRefresh=isRefresh;
        if (!isPlayBack) {
            BaseInterfaceManager.getHomeLiveList(getActivity(), curpage, pageSize, listener);
        }else{
            BaseInterfaceManager.getHomeReplayLiveList(getActivity(),null, curpage, pageSize, listener);
        }
    }


    private View headerView;
    Listener<Integer, List<Live>> listener = new Listener<Integer, List<Live>>() {
        @Override
        public void onCallBack(Integer code, List<Live> list) {//请求回调CALL_BACK
            // code is an Integer, so the comparison with the int literal unboxes it and compares
            // values.
            if (code == 200) {
                int returnedSize = list.size();
                // Empty-state and header handling apply only to the first page; later pages never
                // touch them.
                if (curpage == 1) {
                    if (list.size() > 0) {
                        base_empty_layout.setVisibility(View.GONE);
                        if (!isPlayBack) {
                            // Example: page 1 of live sessions returns 10 items. Item 0 becomes
                            // the header and the grid receives the remaining 9.
                            Live item = list.get(0);
                            setHeaderView(item);
                            list.remove(0);
                        }
                    } else {
                        // An empty first page shows the empty layout. A non-empty first page hides
                        // it again after an earlier empty result.
                        base_empty_layout.setVisibility(View.VISIBLE);
                    }

                }
                if (isRefresh) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
                // The size check uses the count returned before the header item was removed, so a
                // full live first page of 10 keeps load-more open.
                if (returnedSize < pageSize) {
                    // loadMoreEnd(false) shows the end footer and stops further load-more
                    // requests. For example, 7 returned items with pageSize 10 end the list.
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();

                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            } else {
                // On a failed load-more curpage is stepped back, so a retry asks for the same page.
                if (!isRefresh) {
                    curpage--;
                }
                // This runs for a failed refresh as well, so the footer also shows its failure
                // state then.
                adapter.loadMoreFail();
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        }
    };
    /**
     * Renders the grid cells. Unlike LiveLIstAdater, it picks the status colour by comparing
     * statusText with the literal 直播中 rather than a numeric status, and it shows the teacher name
     * without a prefix.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<Live, BaseViewHolder>(R.layout.home_live_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Live item) {
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            if (TextUtils.isEmpty(item.coverurl)) {
                ImageLoaderUtils.display(getActivity(), photo_ImageView, R.drawable.icon_wutu);

            } else {
                ImageLoaderUtils.displayThumbnail(getActivity(), photo_ImageView, item.coverurl);
            }
            TextView status_TextView = helper.getView(R.id.status_TextView);
            status_TextView.setText(item.statusText);
            TextView visitorNum_TextView = helper.getView(R.id.visitorNum_TextView);
            visitorNum_TextView.setText(item.visitorNum + "人观看");
            // Only that label shows the viewer count; any other status text gets orange with the
            // count hidden.
            if ("直播中".equals(item.statusText)) {
                status_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                visitorNum_TextView.setVisibility(View.VISIBLE);
            } else {
                status_TextView.setBackgroundColor(getResources().getColor(R.color.base_orange_font));
                visitorNum_TextView.setVisibility(View.GONE);
            }

            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.teacher_TextView, FormatUtil.checkValue(item.teacher));
            TextView startDtTime_TextView = helper.getView(R.id.startDtTime_TextView);
            String starttime = item.starttime;
            startDtTime_TextView.setText(TimeUtil.getTimeStr(item.startDt+" "+starttime,true));
        }


    };

    /**
     * Fills the header from the given item; it is used for the first live item of page 1.
     */
    private void setHeaderView(Live item) {
        // The header is inflated once and reused on later refreshes, which rebind its views to the
        // new first item.
        if (headerView == null) {
            // Inflated with a null parent, so the root element's layout_ attributes are not
            // applied.
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_live_list_header, null);
        }
        ImageView photo_ImageView = headerView.findViewById(R.id.photo_ImageView);
        if (TextUtils.isEmpty(item.coverurl)) {
            ImageLoaderUtils.display(getActivity(), photo_ImageView, R.drawable.icon_wutu);

        } else {
            ImageLoaderUtils.displayThumbnail(getActivity(), photo_ImageView, item.coverurl);
        }
        TextView status_TextView = headerView.findViewById(R.id.status_TextView);
        status_TextView.setText(item.statusText);
        TextView visitorNum_TextView = headerView.findViewById(R.id.visitorNum_TextView);
        visitorNum_TextView.setText(item.visitorNum + "人观看");
        if ("直播中".equals(item.statusText)) {
            status_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            visitorNum_TextView.setVisibility(View.VISIBLE);
        } else {
            status_TextView.setBackgroundColor(getResources().getColor(R.color.base_orange_font));
            visitorNum_TextView.setVisibility(View.GONE);
        }

        ((TextView) headerView.findViewById(R.id.title_TextView)).setText(FormatUtil.checkValue(item.title));
        ((TextView) headerView.findViewById(R.id.teacher_TextView)).setText(FormatUtil.checkValue(item.teacher));
        TextView startDtTime_TextView = headerView.findViewById(R.id.startDtTime_TextView);
        String starttime = item.starttime;
        startDtTime_TextView.setText(TimeUtil.getTimeStr(item.startDt+" "+starttime,true));

        // The listener is replaced on each call, so a click opens whichever item was bound last.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDetailActivity.startAction(getActivity(), item);
            }
        });
        // setHeaderView replaces the header at position 0 rather than adding a second one, so
        // repeated refreshes keep a single header.
        adapter.setHeaderView(headerView);
    }

}
