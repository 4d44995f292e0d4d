/*
 * Shows a paged list of the user's game friends, where each row has one button that opens a
 * give-away dialog and another that opens a chat with that friend. initView wires the toolbar,
 * pull-to-refresh and load-more, then starts an automatic refresh that resets curpage to 1 and
 * fetches the first page. Each fetch callback replaces the rows on page 1 or appends them on later
 * pages, then decides whether more pages remain. The give-away dialog keeps the entered count
 * between 1 and 9999 before sending it with the current user's uid and the friend's uid.
 */
package com.im.doc.sharedentist.game;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.ContestFriend;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyGameFriendsListActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * curpage is the 1-based page last requested. Refresh sets it back to 1 and load-more
     * increments it before each request, so the callback reads it to choose between replacing and
     * appending.
     */
    int curpage = 1;
    int pageSize = 10;
    /**
     * Binds one friend per row. corner must already be set when rows bind, and initView ensures
     * this by computing it before it starts the first refresh.
     */
    BaseQuickAdapter<ContestFriend, BaseViewHolder> adapter = new BaseQuickAdapter<ContestFriend, BaseViewHolder>(R.layout.game_invite_friend_item) {
        @Override
        protected void convert(BaseViewHolder h, ContestFriend item) {
            ImageView imageView = h.getView(R.id.iv_photo);
            ImageLoaderUtils.displayCorner(mContext, imageView, item.getPhoto(), corner);
            // The win rate is truncated to an int before display, so 66.7 shows as 66%. The status
            // dot is always hidden in this list.
            h.setText(R.id.tv_level, "LV." + item.getLevel())
                    .setText(R.id.tv_nickName, FormatUtil.checkValue(item.getNickName()))
                    .setText(R.id.tv_winRate, "胜率：" + (int) item.getPkWinRate() + "%")
                    .setVisible(R.id.iv_statusDot, false);
            TextView tvAction = h.getView(R.id.tv_action);
            tvAction.setText("赠送给TA");
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The uid is turned into a string here and passed unchanged to the dialog as
                    // the recipient of the gift.
                    showGiveAwayDia(item.getUid() + "");
                }
            });
            h.getView(R.id.chat_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChattingActivity.startAction(mContext, item.getUid() + "", item.getNickName(), item.getPhoto());
                }
            });
        }
    };
    /**
     * Corner radius in pixels for avatars, set in initView from DisplayUtil.mm2px(mContext, 8).
     */
    int corner;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTextView = toolbar.findViewById(R.id.title_TextView);
        titleTextView.setText("我的好友");
        setStatusBarFull(toolbar);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts paging from the first page, so the callback replaces
                // the list instead of appending to it.
                curpage = 1;
                contestFriendList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                curpage++;
                contestFriendList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.bindToRecyclerView(rv);

        // The header is inflated without a parent and handed to the adapter, which keeps it above
        // all friend rows.
        View header = getLayoutInflater().inflate(R.layout.game_invite_friends_get_mtb_remain, null);
        adapter.setHeaderView(header);
        corner = DisplayUtil.mm2px(mContext, 8);
        // autoRefresh fires the refresh listener, which performs the first fetch. Nothing is
        // loaded before this call.
        refresh();
    }

    private void refresh() {
        refreshLayout.autoRefresh();
    }

    private void contestFriendList() {
        // The null argument is passed through unchanged. The callback receives a status code and
        // the page of friends, and that list may be null.
        BaseInterfaceManager.contestFriendList(mContext, null,
                curpage,
                pageSize,
                new Listener<Integer, List<ContestFriend>>() {
                    @Override
                    public void onCallBack(Integer integer, List<ContestFriend> list) {
                        // Page 1 replaces the rows, and a null list leaves the previous rows in
                        // place. The refresh animation ends as successful only when the status
                        // code is 200.
                        if (curpage == 1) {
                            if (list != null) {
                                adapter.replaceData(list);
                            }
                            refreshLayout.finishRefresh(200 == integer);
                        } else {
                            // Later pages are appended, and a null list adds nothing.
                            if (list != null) {
                                adapter.addData(list);
                            }
                        }
                        // When the adapter reports zero items, the empty layout is shown and
                        // load-more is turned off. Otherwise a page shorter than pageSize marks
                        // the end: 7 friends with pageSize 10 means there are no further pages.
                        if (adapter.getItemCount() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            if (list == null || list.size() < pageSize) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Opens the give-away dialog for the friend with uid fuid. The callback receives the dialog
     * handle and its inflated view, and every button is wired here against that view.
     */
    private void showGiveAwayDia(String fuid) {
        DialogUtil.showCustomlog(mContext, R.layout.game_give_away_mtb_dia, true, new Listener<Object, View>() {
            @Override
            public void onCallBack(Object givenDia, View view) {
                EditText countEt = view.findViewById(R.id.count_et);
                countEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Strips a leading zero once a second character is typed, so "07" becomes
                        // "7" with the cursor after it. A lone "0" is left for the confirm check
                        // to reject.
                        if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                            countEt.setText(charSequence.subSequence(1, 2));
                            countEt.setSelection(1);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // Minus button: it does nothing if the field is empty, and at 1 or below it shows
                // a toast instead of going lower, so it never produces 0.
                view.findViewById(R.id.less_View).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String countStr = countEt.getText().toString().trim();
                        if (!TextUtils.isEmpty(countStr)) {
                            int count = Integer.parseInt(countStr);
                            if (count <= 1) {
                                ToastUitl.showShort("最少赠送一个");
                                return;
                            }
                            count--;
                            countEt.setText(count + "");
                            // The cursor moves to the end after each programmatic change, so
                            // further typing appends.
                            countEt.setSelection(countEt.getText().length());
                        }
                    }
                });
                view.findViewById(R.id.add_View).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String countStr = countEt.getText().toString().trim();
                        if (!TextUtils.isEmpty(countStr)) {
                            int count = Integer.parseInt(countStr);
                            // Plus button stops at 9999, the same upper limit that the confirm
                            // button enforces.
                            if (count >= 9999) {
                                ToastUitl.showShort("单次最多可赠送9999个");
                                return;
                            }
                            count++;
                            countEt.setText(count + "");
                            countEt.setSelection(countEt.getText().length());
                        }
                    }
                });
                view.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm validates again because the count can also be typed directly.
                        // Empty text, 0 and anything above 9999 are rejected before any request is
                        // sent.
                        String countStr = countEt.getText().toString().trim();
                        if (TextUtils.isEmpty(countStr)) {
                            ToastUitl.showShort("赠送数量不能为空");
                            return;
                        } else {
                            int count = Integer.parseInt(countStr);
                            if (count == 0) {
                                ToastUitl.showShort("最少赠送一个");
                                return;
                            }
                            if (count > 9999) {
                                ToastUitl.showShort("单次最多可赠送9999个");
                                return;
                            }
                            // The trimmed text, not the parsed int, is sent as the amount. The
                            // sender is the cached current user.
                            BaseInterfaceManager.mtbGiven(mContext, AppCache.getInstance().getUser().uid, fuid, countStr, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer integer, String s) {
                                    // The dialog closes and the returned message is shown whatever
                                    // the status code is.
                                    DialogUtil.dismissCustomlog(givenDia);
                                    ToastUitl.showShort(s);
                                }
                            });
                        }

                    }
                });
                view.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.dismissCustomlog(givenDia);
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_activity_invite_friends_pk_list;
    }

    @Override
    public void attachPresenterView() {

    }
}
