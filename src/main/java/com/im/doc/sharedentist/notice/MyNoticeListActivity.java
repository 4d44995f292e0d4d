/*
 * Shows the current user's followed notices as a list grouped by initial letter, with a side bar
 * that jumps to each letter. initView sets up the adapter, pull-to-refresh and the side bar, then
 * starts a fetch. getMyNoticeList requests the list by the user's uid and passes the cached and
 * network responses to resolveData. resolveData tags each item with a letter through filledData,
 * sorts with PinyinComparator, rebuilds the header and divider decorations, and fills the adapter.
 * Refresh turns load-more off, and resolveData or onError turn it back on.
 */
package com.im.doc.sharedentist.notice;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.activity.BaseActivity;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Notice;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.PinyinUtils;
import com.im.doc.sharedentist.my.MyNoticeTitleItemDecoration;
import com.im.doc.sharedentist.view.WaveSideBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyNoticeListActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.recy)
    RecyclerView recy;
    @Bind(R.id.sideBar)
    WaveSideBar sideBar;
    private BaseQuickAdapter<Notice, BaseViewHolder> baseQuickAdapter;
    private User user;
    /**
     * Refresh sets this back to 1. onCacheSuccess applies cached data only while it is 1.
     */
    int curpage = 1;
    /**
     * A page size of 100000 means one request normally returns the whole list. resolveData ends
     * load-more whenever fewer rows than this arrive.
     */
    int pageSize = 100000;
    /**
     * This comparator relies on every item's letters field, so it can only run after filledData
     * has set those fields.
     */
    private PinyinComparator mComparator = new PinyinComparator();
    /**
     * Both decorations are kept in fields so the next load can remove them before adding new ones.
     * Without that, headers and dividers would stack up on every load.
     */
    private MyNoticeTitleItemDecoration mDecoration;
    private RecyclerViewDriverLine mDriverLine;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_notice_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setTitle("我的关注");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getMyNoticeList reads user.uid, so user must be assigned before the first fetch below.
        user = AppCache.getInstance().getUser();
        baseQuickAdapter = new BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.commend_item) {
            @Override
            protected void convert(BaseViewHolder helper, Notice item) {
                ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
                helper.setText(R.id.doctorLevel_TextView, BaseUtil.getTextByLevel(item.doctorLevel));
                helper.setText(R.id.keywords_TextView, FormatUtil.checkValue(item.keyword));
                ImageLoaderUtils.displayCornerAvatar(MyNoticeListActivity.this, pic_ImageView, item.userPhoto);
            }
        };
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Notice notice = (Notice) adapter.getItem(position);
                Intent intent = new Intent(MyNoticeListActivity.this, FriendDetailActivity.class);
                User user = new User();
                // Only uid, nickname and photo are filled in. The uid comes from interestUid,
                // turned into a String by concatenation.
                user.uid = notice.interestUid + "";
                user.nickName = notice.nickName;
                user.photo = notice.userPhoto;
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        recy.setAdapter(baseQuickAdapter);
        swipeLayout.setColorSchemeResources(R.color.colorAccent, R.color.base_orange_font, R.color.red);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curpage = 1;
                // Load-more stays off while a refresh runs. resolveData or onError turns it back
                // on.
                baseQuickAdapter.setEnableLoadMore(false);
                getMyNoticeList(true);
            }
        });
        sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // The side bar's letter is compared as a char against each item's tag. A result of
                // -1 means no item starts with that letter, and then the list does not scroll.
                int position = getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // The spinner is shown by hand because a call from code does not fire the refresh
        // listener.
        swipeLayout.setRefreshing(true);
        getMyNoticeList(true);
    }

    /**
     * 返回首字母与section相同的第一个位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // This is a linear scan. Because the data is sorted by letter, the first match is where
        // that section starts. For tags A, A, B, #, section 'B' returns 2.
        for (int i = 0; i < baseQuickAdapter.getItemCount(); i++) {
            String sortStr = baseQuickAdapter.getItem(i).letters;
            // charAt(0) expects a non-empty tag. filledData always writes one character, either A
            // to Z or #.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    /**
     * 为每条数据设置排序用的首字母
     */
    private List<Notice> filledData(List<Notice> date) {
        // The same Notice objects are changed in place and also collected into a new list.
        List<Notice> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            Notice notice = date.get(i);
            // 汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(notice.nickName);
            // Takes the first character of the pinyin; an empty pinyin string sorts under "#".
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // For example, a nickname whose pinyin is "zhang" gets the tag Z.
                notice.letters = sortString.toUpperCase();
            } else {
                // A pinyin that starts with a digit or symbol, such as "1abc", does not match
                // [A-Z], so it gets the tag #.
                notice.letters = "#";
            }
            mSortList.add(notice);
        }
        return mSortList;

    }

    private void getMyNoticeList(final boolean isRefresh) {
        // With FIRST_CACHE_THEN_REQUEST, the cached response under the fixed key arrives first in
        // onCacheSuccess and the network response arrives later in onSuccess. Both go through
        // resolveData with the same isRefresh, so on a refresh the network list replaces the
        // cached one.
        OkGo.<LzyResponse<ArrayList<Notice>>>get("http://api.dental-app.example/inter/list")
                .tag(this)
                .params("uid", user.uid)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("getMyNoticeList")
                .execute(new JsonCallback<LzyResponse<ArrayList<Notice>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Notice>>> response) {
                        resolveData(isRefresh, response);
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<ArrayList<Notice>>> response) {
                        // Cached data only stands for the first page, so it is ignored on any
                        // later page.
                        if (curpage == 1) {
                            resolveData(isRefresh, response);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Notice>>> response) {
                        super.onError(response);
                        // The exception message is shown to the user. Load-more and the spinner
                        // are reset so the list can be used again.
                        baseQuickAdapter.loadMoreFail();
                        ToastUitl.showShort(response.getException().getMessage());
                        baseQuickAdapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });

    }

    @Override
    public void attachPresenterView() {

    }

    private void resolveData(boolean isRefresh, Response<LzyResponse<ArrayList<Notice>>> response) {
        LzyResponse<ArrayList<Notice>> body = response.body();
        if (body.data != null) {
            List<Notice> notices = filledData(body.data);
            // This sort runs after filledData, because the comparator reads the letters field.
            Collections.sort(notices, mComparator);
            if (mDecoration != null) {
                recy.removeItemDecoration(mDecoration);
            }
            // The header decoration gets the sorted list, so its section titles line up with the
            // adapter positions set just below.
            mDecoration = new MyNoticeTitleItemDecoration(MyNoticeListActivity.this, notices);
            recy.addItemDecoration(mDecoration);
            // The previous divider is removed before a new one is added on each load.
            if (mDriverLine != null) {
                recy.removeItemDecoration(mDriverLine);
            }
            RecyclerViewDriverLine driverLine = new RecyclerViewDriverLine(LinearLayoutManager.VERTICAL);
            driverLine.setColor(ContextCompat.getColor(this, R.color.gray));
            driverLine.setSize(DisplayUtil.dip2px(1));
            recy.addItemDecoration(driverLine);
            mDriverLine = driverLine;
            // On a refresh, setNewData replaces the whole list. Otherwise the new rows are
            // appended.
            if (isRefresh) {
                baseQuickAdapter.setNewData(notices);
            } else {
                baseQuickAdapter.addData(notices);
            }
            // The check uses the raw row count. For example, 37 rows against a page size of 100000
            // ends load-more, and a full page only completes the current load.
            if (body.data.size() < pageSize) {
                baseQuickAdapter.loadMoreEnd(false);
            } else {
                baseQuickAdapter.loadMoreComplete();
            }
        } else {
            // When data is null, the adapter and decorations keep their old contents, and only the
            // load state is finished.
            baseQuickAdapter.loadMoreComplete();
        }
        // This runs on both the data and no-data paths, so the lock set at refresh and the spinner
        // are always released once a response arrives.
        baseQuickAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);

    }
}
