/*
 * Lists requests to join a topic group, lets the user filter them by nickname or pinyin, and
 * approves them. initView wires up search, pull-to-refresh and load-more, then calls refresh,
 * which clears the cached list and requests page 1. Each successful page gets pinyin added to its
 * members, is displayed, and is appended to notices. notices is the full cached list that
 * localSearch filters and that an empty search box restores. Tapping a row opens the member's
 * profile; the action button sends an audit request and, on success, marks the row approved in
 * place.
 */
package com.im.doc.sharedentist.maiquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.TopicMember;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplyMemberListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_member_list;
    }

    /**
     * Extra key used by both startAction and initView.
     */
    private static String TOPICID = "topicId";

    public static void startAction(Context context, String topicId) {
        Intent intent = new Intent(context, ApplyMemberListActivity.class);
        intent.putExtra(TOPICID, topicId);
        context.startActivity(intent);
    }

    @BindView(R.id.search_EditText)
    EditText search_EditText;
    @BindView(R.id.clear_ImageView)
    ImageView clear_ImageView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recy)
    RecyclerView recy;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("申请入群列表");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        topicId = getIntent().getStringExtra(TOPICID);
        // The adapter is created before the listeners so the text watcher and the load-more
        // callback can refer to it; it is bound to the RecyclerView further down.
        adapter = new MultipleItemQuickAdapter();
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed. A blank query runs no filter but still
                // returns true, so the action counts as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = search_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        localSearch(content);
                    }
                    return true;
                }
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the filter. Clearing the text hides the clear icon and shows
                // the full cached list again.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    clear_ImageView.setVisibility(View.GONE);
                    if (notices != null) {
                        adapter.replaceData(notices);
                    }
                } else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                    localSearch(keyword);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recy.setLayoutManager(manager);
        recy.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, this.getResources().getColor(R.color.driver_line)));
        adapter.bindToRecyclerView(recy);
        swipe.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipe.setOnRefreshListener(onRefreshListener);
        // Load-more moves to the next page before requesting it; a failed request steps curpage
        // back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                groupTopicJoinapplyList(false);
            }
        }, recy);
        // The first load goes through the same path as a pull gesture, so the spinner shows.
        refresh();
    }

    private void refresh() {
        swipe.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * A member matches if the nickname contains the keyword (case-sensitive) or if the cached
     * pinyin starts with the lower-cased keyword. With pinyin "zhangsan", keyword "Zh" matches
     * through "zh", but "san" does not, because only prefixes count. Members without a nickname
     * never match.
     */
    private void localSearch(String keyword) {
        if (notices == null) {
            return;
        }
        ArrayList<TopicMember> list = new ArrayList<>();
        for (TopicMember groupFriend : notices) {
            String pingyin;
            if (!TextUtils.isEmpty(groupFriend.nickName)) {
                if (groupFriend.nickName.contains(keyword)) {
                    list.add(groupFriend);
                    continue;
                } else {
                    String lowerKeyword = keyword.toLowerCase();
                    pingyin = groupFriend.nickNamePinyin;
                    if (!TextUtils.isEmpty(pingyin) && pingyin.startsWith(lowerKeyword)) {
                        list.add(groupFriend);
                        continue;
                    }
                }
            }
        }
        // The adapter gets a new list, so notices stays unfiltered.
        adapter.setNewData(list);
    }

    @OnClick({R.id.clear_ImageView})
    public void OnClick(View view) {
        int mId = view.getId();
        // Clearing the text triggers afterTextChanged, which restores the full list.
        if (mId == R.id.clear_ImageView) {
            search_EditText.setText("");
        }
    }

    private MultipleItemQuickAdapter adapter;

    String topicId;
    /**
     * 1-based page number, reset to 1 by each refresh.
     */
    int curpage = 1;
    /**
     * A response smaller than this ends load-more; a full page allows another request.
     */
    int pageSize = 100000;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The cache is emptied and paging restarts before the request. Load-more stays
            // disabled until a response arrives, so it cannot overlap the refresh.
            notices.clear();
            curpage = 1;
            adapter.setEnableLoadMore(false);
            groupTopicJoinapplyList(true);
        }
    };


    List<TopicMember> notices = new ArrayList<>();

    private void groupTopicJoinapplyList(final boolean upate) {
        BaseInterfaceManager.groupTopicJoinapplyList(this, topicId, "0", curpage, pageSize, new Listener<Integer, List<TopicMember>>() {
            @Override
            public void onCallBack(Integer integer, List<TopicMember> topicMembers) {
                if (integer == 200) {
                    // The empty view is set only when the first page comes back empty.
                    if (curpage == 1 && topicMembers.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    // Pinyin is computed once per member here so localSearch can match it without
                    // recomputing; members without a nickname get none.
                    for (TopicMember topicMember : topicMembers) {
                        if (!TextUtils.isEmpty(topicMember.nickName)) {
                            String pingYin = PinyinUtils.getPingYin(topicMember.nickName);
                            if (!TextUtils.isEmpty(pingYin)) {
                                topicMember.nickNamePinyin = pingYin;
                            }
                        }
                    }
                    // A refresh replaces the rows and a load-more appends them. notices grows by
                    // the page either way, so it keeps the full unfiltered list.
                    if (upate) {
                        adapter.setNewData(topicMembers);
                    } else {
                        adapter.addData(topicMembers);
                    }
                    notices.addAll(topicMembers);
                    // Fewer rows than pageSize means the last page has been reached.
                    if (topicMembers.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                    adapter.setEnableLoadMore(true);
                    // A 200 response stops the refresh spinner here. Any other code is handled
                    // below.
                    swipe.setRefreshing(false);
                } else {
                    swipe.setRefreshing(false);
                    // A failed refresh only re-enables load-more. A failed load-more undoes the
                    // page increment, so a retry asks for the same page.
                    if (upate) {
                        adapter.setEnableLoadMore(true);
                    } else {
                        curpage--;
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }

    public class MultipleItemQuickAdapter extends BaseQuickAdapter<TopicMember, BaseViewHolder> {

        public MultipleItemQuickAdapter() {
            super(R.layout.topic_member_item);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final TopicMember item) {
            // The null check lets layouts without ll_content still bind.
            final LinearLayout ll_content = helper.getView(R.id.ll_content);
            if (ll_content != null) {
                ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ApplyMemberListActivity.this, FriendDetailActivity.class);
                        User user = new User();
                        // Only the uid is filled in; FriendDetailActivity receives the User as the
                        // "user" extra.
                        user.uid = item.uid + "";
                        intent.putExtra("user", user);
                        startActivity(intent);
                    }
                });
            }
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayCornerAvatar(ApplyMemberListActivity.this, pic_ImageView, item.userPhoto);
            TextView nickName_TextView = helper.getView(R.id.nickName_TextView);
            nickName_TextView.setText(FormatUtil.checkValue(item.nickName));
            nickName_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
            //关键字
            TextView keyword_TextView = helper.getView(R.id.keyword_TextView);
            // Empty userKeywords shows a single space.
            if (TextUtils.isEmpty(item.userKeywords)) {
                keyword_TextView.setText(" ");
            } else {
                // Builds one chip per keyword. For "a,bc" the loop produces " a  , bc  ,". The
                // last comma is cut, splits becomes [" a  ", " bc  "], and the displayed text
                // becomes " a   bc  ". Spans then cover [0,3) and [4,8). Each padded keyword minus
                // its final space gets accent-colored text and a light background, leaving one
                // plain space between chips.
                String[] keywordsList = item.userKeywords.split(",");
                String keywords = "";
                for (int i = 0; i < keywordsList.length; i++) {
                    keywords += " " + keywordsList[i] + "  ,";
                }
                keywords = keywords.substring(0, keywords.length() - 1);
                String splits[] = keywords.split(",");
                keywords = keywords.replaceAll(",", "");
                SpannableString mSpannableString = new SpannableString(keywords);
                int start = 0;
                int end = 0;
                for (int i = 0; i < splits.length; i++) {
                    end = end + splits[i].length();
                    mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                            start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#EAF9FA")), start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = end;
                }
                keyword_TextView.setText(mSpannableString);
            }
            // allowed 0 means pending; any other value shows the approved label with the other
            // background.
            final LinearLayout action_LinearLayout = helper.getView(R.id.action_LinearLayout);
            ImageView action_ImageView = helper.getView(R.id.action_ImageView);
            action_ImageView.setVisibility(View.GONE);
            final TextView action_TextView = helper.getView(R.id.action_TextView);
            if (item.allowed == 0) {
                action_TextView.setText("同意");
                action_LinearLayout.setBackgroundResource(R.drawable.fillet133);
            } else {
                action_TextView.setText("已同意");
                action_LinearLayout.setBackgroundResource(R.drawable.fillet128);
            }
            action_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a nickname ignore the tap.
                    if (TextUtils.isEmpty(item.nickName)) {
                        return;
                    }
                    // Sends the request id and the topic id, with "1" as the audit value.
                    BaseInterfaceManager.groupTopicJoinapplyAudit(ApplyMemberListActivity.this, item.id + "", item.topicId + "", "1", new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            // On 200 the server message is toasted and the item is set to allowed
                            // 1, so later rebinds show the approved state. The current row's views
                            // are updated directly.
                            if (integer == 200) {
                                ToastUitl.showShort(s);
                                item.allowed = 1;
                                action_TextView.setText("已同意");
                                action_LinearLayout.setBackgroundResource(R.drawable.fillet128);
                            }
                        }
                    });
                }
            });
        }
    }

}
