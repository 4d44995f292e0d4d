/*
 * Lets the user share a Share object as a reply in one of a paged list of group topics.
 * startAction puts the Share in the intent. initView wires up the toolbar, the list adapter,
 * paging, pull-to-refresh and item taps, then loads page 1. Tapping a topic asks for confirmation,
 * records that topic and builds a Body from the current user and the share. The Body is posted as
 * JSON to the chosen topic, and the screen closes on success. The page number is shared by refresh
 * and load-more, and the topic field is shared by the tap handler and the posting step.
 */
package com.im.doc.sharedentist.maiquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.GroupTopic;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.List;

public class ChooseMaiQuanActivity extends BaseActivity {

    private static String SHARE = "share";
    @BindView(R.id.mqhgcswipeLayout1)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.mqhgcrecy1)
    RecyclerView recy;
    private MyAdapter adapter;

    /**
     * A 1-based page number. Refresh resets it to 1 and load-more advances it before each request.
     */
    int curpage = 1;
    int pageSize = 20;

    /**
     * Read once from the intent in initView. getBody uses its type, title, description, URL and
     * logo.
     */
    private Share share;

    public static void startAction(Context context, Share share) {
        Intent intent = new Intent(context, ChooseMaiQuanActivity.class);
        intent.putExtra(SHARE, share);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_mai_quan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("选择脉推群");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves the page forward before the request. If the request fails, the page number
                // is stepped back.
                curpage++;
                groupTopicList(false);
            }
        }, recy);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DialogUtil.showDoubleDialog(ChooseMaiQuanActivity.this, "", "确定分享到该脉推群吗？", "取消", "确定", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        // Only callback code 1 goes on to share; any other code leaves the screen
                        // as it is.
                        if (integer == 1) {
                            groupTopic = (GroupTopic) adapter.getItem(position);
                            getBody();
                        }
                    }
                });
            }
        });
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // refresh() comes last so that the first page loads once the adapter, the listeners and
        // the share are in place.
        share = (Share) getIntent().getSerializableExtra(SHARE);
        refresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1 and turns load-more off until the response arrives, so a
            // load-more cannot run while the page number is being reset.
            curpage = 1;
            adapter.setEnableLoadMore(false);
            groupTopicList(true);
        }
    };

    public void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * The topic chosen in the confirmation dialog. groupTopicReplyAdd reads its id, so it must be
     * set before getBody runs.
     */
    GroupTopic groupTopic;

    private void groupTopicList(final boolean isRefresh) {
        BaseInterfaceManager.groupTopicList(this, curpage, pageSize, null, "0", new Listener<Integer, List<GroupTopic>>() {
            @Override
            public void onCallBack(Integer code, List<GroupTopic> topicList) {
                if (code == 200) {
                    // An empty first page shows the empty layout instead of a blank list.
                    if (curpage == 1 && topicList.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(topicList);
                    } else {
                        adapter.addData(topicList);
                    }
                    // A short page marks the end. With 45 topics and pageSize 20, pages 1 and 2
                    // return 20 and call loadMoreComplete, and page 3 returns 5 and calls
                    // loadMoreEnd.
                    if (topicList.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Runs after both success and failure. It turns load-more back on after refresh
                // switched it off and stops the refresh spinner.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds the reply for the chosen topic from the current user and the share. A share type
     * other than "6" or "1" builds a Body but posts nothing.
     */
    private void getBody() {
        final User user = AppCache.getInstance().getUser();
        final Body body = new Body();
        body.myName = user.nickName;
        body.uid = user.uid;
        body.type = share.shareType;
        body.sys = 1;
        // "6": link share, "1": image share
        if ("6".equals(share.shareType)) {
            final UrlLink urlLink = new UrlLink();
            urlLink.urlTitle = share.shareTitle;
            urlLink.urlDesc = share.shareDesc;
            urlLink.urlAddress = share.shareUrl;
            urlLink.urlLogo = share.shareLogo;
            // Body is serialized again in groupTopicReplyAdd, so the link ends up as a JSON string
            // inside the posted JSON.
            body.content = JsonUtils.toJson(urlLink);
            groupTopicReplyAdd(body);
        } else if ("1".equals(share.shareType)) {
            // For an image, the content is the image address itself. The post waits until Glide
            // has decoded the bitmap so that its pixel size can be sent as strings; e.g. a 1080 by
            // 720 image gives "1080" and "720".
            body.content = share.shareLogo;
            showDialog(this);
            Glide.with(this).asBitmap().load(share.shareLogo).format(DecodeFormat.PREFER_ARGB_8888)
                    .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    dismissDialog();
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    body.imageWidth = width + "";
                    body.imageHeight = height + "";
                    groupTopicReplyAdd(body);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed load only closes the progress dialog. Nothing is posted and the
                    // screen stays open.
                    super.onLoadFailed(errorDrawable);
                    dismissDialog();
                }
            });
        }
    }

    private void groupTopicReplyAdd(Body body) {
        String content = JsonUtils.toJson(body);
        // The topic id is sent as a string. Only code 200 shows the success toast and closes the
        // screen; other codes leave it open.
        BaseInterfaceManager.groupTopicReplyAdd(this, groupTopic.id + "", content, null, new Listener<Integer, Integer>() {
            @Override
            public void onCallBack(Integer code, Integer msg) {
                if (code == 200) {
                    ToastUitl.showShort("分享成功");
                    finish();
                }
            }
        });
    }

    /**
     * Binds one topic per row, showing its banner as a rounded thumbnail with no placeholder, and
     * its title passed through checkValue.
     */
    class MyAdapter extends BaseQuickAdapter<GroupTopic, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.share_choose_maiquan_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupTopic item) {
            ImageView banner_ImageView = helper.getView(R.id.banner_ImageView);
            ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(ChooseMaiQuanActivity.this, banner_ImageView, item.banner);
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
        }
    }
}
