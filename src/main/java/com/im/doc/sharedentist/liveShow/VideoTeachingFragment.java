/*
 * Shows a paged two-column grid of live items, with the first item of the first page pulled out
 * into a full-width header. initView reads the category from the arguments, wires pull-to-refresh
 * and load-more, computes the tile sizes and starts a refresh. Both paths call getLiveList, and
 * its MyListen callback fills the adapter. curpage is shared state: a refresh resets it to 1,
 * load-more raises it before the request, and the callback lowers it again when a load-more fails.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class VideoTeachingFragment extends BaseFragment {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    private int categoryId;

    /**
     * Stores the category in the arguments Bundle so initView can still read it when Android
     * recreates the fragment through the no-argument constructor.
     */
    public VideoTeachingFragment(int categoryId) {
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        setArguments(args);
    }

    /**
     * Used when the fragment is recreated; initView expects arguments holding categoryId to have
     * been set, as the other constructor does.
     */
    public VideoTeachingFragment() {
    }

    /**
     * Page number shared by refresh and load-more; pages start at 1.
     */
    int curpage = 1;
    /**
     * On a full first page of 21, one item becomes the header and 20 remain, which fills the two
     * columns in ten full rows.
     */
    int pageSize = 21;
    private View headerView;

    @Override
    public int getLayoutId() {
        return R.layout.public_refresh_recy_list;
    }

    @Override
    public void initPresenter() {
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // A value of -1 selects the home live list in getLiveList; any other value is sent as a
        // category id string to the replay list.
        categoryId = getArguments().getInt("categoryId");
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);

        recy.setLayoutManager(manager);
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raises the page before requesting; MyListen lowers it again if the request
                // fails, so the same page is asked for next time.
                curpage++;
                getLiveList(false);
            }
        }, recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        mm5 = DisplayUtil.mm2px(getActivity(), 5);
        mm10 = DisplayUtil.mm2px(getActivity(), 10);
        int screenWidth = DisplayUtil.getScreenWidth(getActivity());
        // Each tile is half the screen width after subtracting mm2px(30); e.g. a 1080 px screen
        // with mm2px(30) returning 300 gives (1080 - 300) / 2 = 390 px wide and 390 * 9 / 16 = 219
        // px high after integer division.
        picWith = (screenWidth - DisplayUtil.mm2px(getActivity(), 30)) / 2;

        picHeight = picWith * 9 / 16;

        refresh();
    }

    int mm5;
    int mm10;
    int picHeight;
    int picWith;

    private void refresh() {
        // Shows the spinner here because calling the listener directly does not start the
        // SwipeRefreshLayout animation.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more stays off while page 1 reloads so a scroll cannot request a later page at
            // the same time; the callback turns it back on.
            adapter.setEnableLoadMore(false);
            getLiveList(true);
        }
    };

    private void getLiveList(final boolean isRefresh) {
        if(categoryId==-1) {
            BaseInterfaceManager.getHomeLiveList(getActivity(), curpage, pageSize, new MyListen(isRefresh));
        }else{
            BaseInterfaceManager.getHomeReplayLiveList(getActivity(), ""+categoryId, curpage, pageSize, new MyListen(isRefresh));
        }
    }

    /**
     * Each request gets its own instance so the reply knows whether to replace or append rows and
     * whether to roll back curpage.
     */
    class MyListen extends Listener<Integer, List<Live>> {
        private boolean isRefresh;

        public MyListen(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onCallBack(Integer code, List<Live> lives) {
            if (code == 200) {
                // The size is checked before the header item is removed below, so a full first
                // page of 21 still counts as full; any page shorter than pageSize ends load-more.
                if (lives.size() < pageSize) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
                // On the first page the first item becomes the header and is removed from the list
                // so it is not also shown as a tile; an empty first page shows the empty layout
                // instead.
                if (curpage == 1) {
                    if (lives.size() > 0) {
                        Live live = lives.get(0);
                        setHeaderView(live);
                        lives.remove(0);
                    } else {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                }
                // A refresh replaces the grid contents, a load-more appends to them.
                if (isRefresh) {
                    adapter.setNewData(lives);
                } else {
                    adapter.addData(lives);
                }
            } else if (!isRefresh) {
                curpage--;
                adapter.loadMoreFail();
            }
            // This runs even on a failed call, so the spinner always stops and load-more is usable
            // again; a failed load-more steps curpage back.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }


    private void setHeaderView(final Live item) {
        // The header is inflated once and reused, with its views updated for the new item on each
        // first-page load.
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_live_list_header, null);
        }
        RelativeLayout root_View = headerView.findViewById(R.id.header_root_View);
        final int screenWidth = DisplayUtil.getScreenWidth(getActivity());
        // The header spans the screen width minus mm2px(20) at a 16:9 ratio, unlike the half-width
        // tiles.
        final int picWith = screenWidth - DisplayUtil.mm2px(getActivity(), 20);
        final int picHeight = picWith * 9 / 16;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) root_View.getLayoutParams();
        layoutParams.width = picWith;
        layoutParams.height = picHeight;
        root_View.setLayoutParams(layoutParams);
        ImageView photo_ImageView = headerView.findViewById(R.id.photo_ImageView);
        if (TextUtils.isEmpty(item.coverurl)) {
            ImageLoaderUtils.display(getActivity(), photo_ImageView, R.drawable.icon_wutu);
        } else {
            ImageLoaderUtils.displayThumbnail(getActivity(), photo_ImageView, item.coverurl);
        }
        TextView clientfee_TextView = headerView.findViewById(R.id.clientfee_TextView);
        // The clientfee label shows only when serialPrice is zero or negative.
        clientfee_TextView.setVisibility(item.serialPrice > 0 ? View.GONE : View.VISIBLE);
        TextView title_TextView = headerView.findViewById(R.id.title_TextView);
        title_TextView.setText(FormatUtil.checkValue(item.title));
        TextView teacher_TextView = headerView.findViewById(R.id.teacher_TextView);
        teacher_TextView.setText(FormatUtil.checkValue(item.teacher));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDetailActivity.startAction(getActivity(), item);
            }
        });
        // Clearing first keeps the adapter at a single header when the same view is set again.
        adapter.removeAllHeaderView();
        adapter.setHeaderView(headerView);
    }

    /**
     * Built with the fragment but bound in initView; convert reads mm5, mm10, picWith and
     * picHeight, which initView sets before refresh loads any rows.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<Live, BaseViewHolder>(R.layout.category_live_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, final Live item) {
            LinearLayout root_LinearLayout = helper.getView(R.id.root_LinearLayout);
            root_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveDetailActivity.startAction(getActivity(), item);
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Layout position counts the header, so BaseUtil.isOdd on position + 1 decides which
            // side of the tile gets the mm10 margin and which the mm5 margin.
            if (BaseUtil.isOdd(helper.getLayoutPosition() + 1)) {
                layoutParams.setMargins(mm10, mm10, mm5, 0);
            } else {
                layoutParams.setMargins(mm5, mm10, mm10, 0);
            }

            root_LinearLayout.setLayoutParams(layoutParams);

            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            // Fixes the image at the precomputed tile size so every cell shows the same 16:9
            // picture.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photo_ImageView.getLayoutParams();
            lp.width = picWith;
            lp.height = picHeight;
            photo_ImageView.setLayoutParams(lp);

            if (TextUtils.isEmpty(item.coverurl)) {
                ImageLoaderUtils.display(getActivity(), photo_ImageView, R.drawable.icon_wutu);
            } else {
                ImageLoaderUtils.displayThumbnail(getActivity(), photo_ImageView, item.coverurl);
            }
            helper.setVisible(R.id.clientfee_TextView, !(item.serialPrice > 0));
            TextView hit_TextView = helper.getView(R.id.hit_TextView);
            hit_TextView.setText(FormatUtil.checkValue("" + item.hit));
            TextView title_TextView = helper.getView(R.id.title_TextView);
            title_TextView.setText(FormatUtil.checkValue(item.title));
            TextView teacher_TextView = helper.getView(R.id.teacher_TextView);
            teacher_TextView.setText("讲师：" + FormatUtil.checkValue(item.teacher));


        }
    };


}
