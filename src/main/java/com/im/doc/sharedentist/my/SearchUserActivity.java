/*
 * Searches users by keyword and lists them with a follow button on each row. The keyword comes
 * from the launching Intent or from the keyboard's search action. Either way, refresh drives
 * onRefreshListener, which resets to page 1 and calls interUser. interUser first filters the
 * Notice list passed through startAction by nickname or phone, and asks the server only when
 * nothing matches locally. Both paths end in setData, which fills the adapter and stops the
 * spinner. Tapping a row opens FriendDetailActivity, and tapping the follow text sends a follow
 * request and restyles that row in place.
 */
package com.im.doc.sharedentist.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Notice;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍    搜索用户
 */
public class SearchUserActivity extends BaseActivity {
    /**
     * These extra keys are written by startAction and read back in initView.
     */
    private static String KEYWORD = "keyword";
    private static String MYNOTICELIST = "myNoticeList";
    @BindView(R.id.keyword_EditText)
    EditText keyword_EditText;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * curpage is reset to 1 on each refresh. setData uses curpage and pageSize to decide when to
     * show the empty view and when loading more has ended.
     */
    int curpage = 1;
    int pageSize = 20;
    ArrayList<Notice> myNoticelist;

    public static void startAction(Activity activity, String keyword, ArrayList<Notice> myNoticeList) {
        Intent intent = new Intent(activity, SearchUserActivity.class);
        intent.putExtra(KEYWORD, keyword);
        intent.putExtra(MYNOTICELIST, myNoticeList);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("搜索用户");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        keyword_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handSearch();
                    return true;
                }
                return false;
            }
        });
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.addItemDecoration(new RecycleViewDivider(
                this,
                LinearLayoutManager.VERTICAL,
                1,
                getResources().getColor(R.color.black)));
        madapter.bindToRecyclerView(recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        Intent intent = getIntent();
        String keyword = intent.getStringExtra(KEYWORD);
        myNoticelist = (ArrayList<Notice>) intent.getSerializableExtra(MYNOTICELIST);
        // A search runs automatically only when a non-empty keyword was passed in. Otherwise the
        // screen waits for the user to search.
        if (!TextUtils.isEmpty(keyword)) {
            keyword_EditText.setText(keyword);
            refresh();
        }
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more is blocked while a refresh is in flight, and setData turns it back on.
            madapter.setEnableLoadMore(false);
            interUser(true);
        }
    };

    public void refresh() {
        // The null check lets refresh be called before the view binding has set swipeLayout.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    BaseQuickAdapter<Notice, BaseViewHolder> madapter = new BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.my_notice_recommend_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, final Notice item) {
            ImageView userPhoto_ImageView = helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayCornerAvatar(SearchUserActivity.this, userPhoto_ImageView, item.userPhoto);
            ImageView userType_ImageView = helper.getView(R.id.userType_ImageView);

            //昵称
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));

            //通告，手机号
            helper.setText(R.id.notice_TextView, FormatUtil.checkValue(item.phone));

            final LinearLayout followMe_LinearLayout = helper.getView(R.id.followMe_LinearLayout);
            final ImageView followMe_ImageView = helper.getView(R.id.followMe_ImageView);
            final TextView followMe_TextView = helper.getView(R.id.followMe_TextView);
            // A row with recommend > 0 gets the active button style, labelled "关注" when followMe
            // is 0 and "回关" otherwise. Any other row gets the grey "已关注" style.
            if (item.recommend > 0) {
                followMe_LinearLayout.setBackgroundResource(R.drawable.fillet176);
                followMe_TextView.setTextColor(ContextCompat.getColor(SearchUserActivity.this, R.color.white));
                if (item.followMe == 0) {
                    followMe_TextView.setText("关注");
                    followMe_ImageView.setImageResource(R.drawable.icon_add_notice);
                } else {
                    followMe_TextView.setText("回关");
                    followMe_ImageView.setImageResource(R.drawable.icon_huiguan);
                }
            } else {
                followMe_LinearLayout.setBackgroundResource(R.drawable.fillet177);
                followMe_TextView.setTextColor(ContextCompat.getColor(SearchUserActivity.this, R.color.base_light_gray_font));
                followMe_TextView.setText("已关注");
                followMe_ImageView.setImageResource(R.drawable.icon_followed);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchUserActivity.this, FriendDetailActivity.class);
                    User user = new User();
                    // The numeric uid is turned into a string by concatenating it with "".
                    user.uid = "" + item.uid;
                    user.nickName = item.nickName;
                    user.photo = item.userPhoto;
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
            });
            // The listener sits on the text view only, so taps on the icon or on the surrounding
            // layout do not send a follow.
            helper.getView(R.id.followMe_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A follow request is sent only when followId is 0. The uid of the cached
                    // current user is passed first and the row's uid second.
                    if (item.followId == 0) {
                        BaseInterfaceManager.inter(
                                SearchUserActivity.this,
                                AppCache.getInstance().getUser().uid,
                                "" + item.uid,
                                null, new Listener<Integer, String>() {
                                    @Override
                                    public void onCallBack(Integer code, String data) {
                                        if (code == 200) {
                                            // Setting recommend to 0 means any later convert call
                                            // for this item also shows the followed style.
                                            item.recommend = 0;
                                            followMe_LinearLayout.setBackgroundResource(R.drawable.fillet177);
                                            followMe_TextView.setText("已关注");
                                            followMe_TextView.setTextColor(ContextCompat.getColor(SearchUserActivity.this, R.color.base_light_gray_font));
                                            followMe_ImageView.setImageResource(R.drawable.icon_followed);
                                        }
                                    }
                                });
                    }
                }
            });
        }
    };

    private void interUser(final boolean isRefresh) {
        String keyword = keyword_EditText.getText().toString().trim();
        // An empty keyword shows the field's hint as a toast and stops the spinner, without
        // touching the list.
        if (TextUtils.isEmpty(keyword)) {
            ToastUitl.showShort(keyword_EditText.getHint().toString().trim());
            swipeLayout.setRefreshing(false);
            return;
        }
        List<Notice> myNotice = new ArrayList<>();
        // Matching is a plain substring test on nickname or phone. For example, keyword "an"
        // matches nickname "Dan".
        if (FormatUtil.checkListEmpty(myNoticelist)) {
            for (Notice notice : myNoticelist) {
                if (FormatUtil.checkValue(notice.nickName).contains(keyword) || FormatUtil.checkValue(notice.phone).contains(keyword)) {
                    myNotice.add(notice);
                }
            }
        }
        // Local matches take precedence. The server is queried only when the filtered list fails
        // FormatUtil.checkListEmpty.
        if (FormatUtil.checkListEmpty(myNotice)) {
            // The local result is passed with code 200, so setData handles it the same way as a
            // successful server reply.
            setData(isRefresh, 200, myNotice);
        } else {
            BaseInterfaceManager.interUser(this, keyword, curpage, pageSize, new Listener<Integer, List<Notice>>() {
                @Override
                public void onCallBack(Integer code, List<Notice> data) {
                    setData(isRefresh, code, data);
                }
            });
        }
    }

    private void setData(boolean isRefresh, Integer code, List<Notice> data) {
        // A non-200 code leaves the list as it was, but still re-enables load-more and stops the
        // spinner.
        if (code == 200) {
            if (curpage == 1 && data.size() == 0) {
                madapter.setEmptyView(R.layout.base_empty_layout);
            }

            if (isRefresh) {
                madapter.replaceData(data);
            } else {
                madapter.addData(data);
            }

            // A page shorter than pageSize marks the end of the data. For example, 7 results
            // against 20 calls loadMoreEnd.
            if (data.size() < pageSize) {
                madapter.loadMoreEnd(false);
            } else {
                madapter.loadMoreComplete();
            }
        }
        madapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
    }

    /**
     * Search validates the keyword, hides the keyboard and then starts a refresh. An empty keyword
     * only shows the hint.
     */
    private void handSearch() {
        if (TextUtils.isEmpty(keyword_EditText.getText().toString().trim())) {
            ToastUitl.showShort(keyword_EditText.getHint().toString().trim());
            return;
        }
        KeyBoardUtils.closeKeybord(this, keyword_EditText);
        refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    public void attachPresenterView() {

    }
}
