package com.im.doc.sharedentist.maiquan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.GroupTopic;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 脉推群：用户的话题圈列表，点进话题聊天
 */
public class MaiQuanHomeNewFragment extends BaseFragment {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    int curpage = 1;
    int pageSize = 20;

    BaseQuickAdapter<GroupTopic, BaseViewHolder> adapter = new BaseQuickAdapter<GroupTopic, BaseViewHolder>(R.layout.share_choose_maiquan_item) {
        @Override
        protected void convert(BaseViewHolder helper, GroupTopic item) {
            ImageView banner_ImageView = helper.getView(R.id.banner_ImageView);
            ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(getActivity(), banner_ImageView, item.banner);
            String title = FormatUtil.checkValue(item.title);
            helper.setText(R.id.title_TextView, item.unreadNum > 0 ? title + " (" + item.unreadNum + ")" : title);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                groupTopicList(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupTopic topic = (GroupTopic) adapter.getItem(position);
                topic.unreadNum = 0;
                adapter.notifyItemChanged(position);
                TopicChatActivity.startAction(getActivity(), topic.id + "");
            }
        });
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        EventBus.getDefault().register(this);
        swipeLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        curpage = 1;
        adapter.setEnableLoadMore(false);
        groupTopicList(true);
    }

    private void groupTopicList(final boolean isRefresh) {
        BaseInterfaceManager.groupTopicList(getActivity(), curpage, pageSize, null, "0", new Listener<Integer, List<GroupTopic>>() {
            @Override
            public void onCallBack(Integer code, List<GroupTopic> topicList) {
                if (code == 200 && topicList != null) {
                    if (curpage == 1 && topicList.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(topicList);
                    } else {
                        adapter.addData(topicList);
                    }
                    if (topicList.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    // 有新回复时刷新未读数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("maiquan_unread_remind".equals(event)) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
