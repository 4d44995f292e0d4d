/*
 * Shows a paged, pull-to-refresh list of live rooms and a toolbar item that opens either the
 * apply-for-room screen or the user's own room. initView builds the adapter and listeners, then
 * sends two requests: one for the current user's room, whose answer sets the menu item's title,
 * and one for page 1 of the list. The pull-refresh listener, the load-more listener and the list
 * callbacks share the paging state in curpage and maxRoomId. A posted LiveRoom event reloads the
 * list the same way a pull does. Requests are tagged with the activity, and onDestroy cancels them
 * and drops the EventBus subscription.
 */
package com.im.doc.sharedentist.liveShow;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.activity.BaseActivity;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.LiveRoom;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveShowListActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @Bind(R.id.recy)
    RecyclerView recy;

    /**
     * Set in onCreateOptionsMenu; the room-info callbacks write its title and the click handler
     * reads it, so the options menu must exist before either runs.
     */
    private MenuItem gMenuItem;


    private BaseQuickAdapter<LiveRoom, BaseViewHolder> adapter;

    //保存我的直播间对象
    private LiveRoom myLiveRoom;

    /**
     * 1-based page index sent with each list request; load more raises it first, a failed load
     * more lowers it back, and a refresh resets it to 1.
     */
    int curpage = 1;
    int pageSize = 10;
    /**
     * roomId of the first row of the latest page-1 response, sent as themeId on later pages; stays
     * 0 until page 1 returns rows.
     */
    int maxRoomId = 0;

    /**
     * Kept in a field so the EventBus handler can run exactly the refresh a pull gesture runs.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_show_list;
    }


    /**
     * Picks the screen by comparing the current title with the apply-for-room text set in
     * getMyRoomInfo; any other title opens MyLiveRoomActivity with myLiveRoom, which only a
     * successful room request with data fills.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.applyLive_item:
                    String menuTitle = gMenuItem.getTitle().toString();
                    //如果是申请直播间
                    if ("申请直播间".equals(menuTitle)) {
                        Intent intent = new Intent(LiveShowListActivity.this, ApplyLiveRoomActivity.class);
                        startActivityForResult(intent, 111);
                    } else {
                        Intent intent = new Intent(LiveShowListActivity.this, MyLiveRoomActivity.class);
                        intent.putExtra("myLiveRoom", myLiveRoom);
                        startActivity(intent);
                    }
                    return true;
            }
            // Item ids other than applyLive_item are also reported as handled.
            return true;
        }
    };


    @Override
    public void initView(Bundle savedInstanceState) {
        User mUser = AppCache.getInstance().getUser();

        toolbar.setTitle("直播间");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        adapter = new BaseQuickAdapter<LiveRoom, BaseViewHolder>(R.layout.liveroom_list_item) {

            @Override
            protected void convert(BaseViewHolder helper, LiveRoom item) {
                helper.setText(R.id.roomName_TextView, item.roomName)
                        .setText(R.id.history_TextView, item.history + "人")
                        .setText(R.id.liveContent_TextView, item.liveContent);
                // Status priority: liveStatus 1 shows live now; otherwise an empty liveTime shows
                // not started, a negative TimeUtil.getdiffer result shows ended, and zero or more
                // shows a countdown.
                String statusText = null;
                if (item.liveStatus == 1) {
                    statusText = "正在直播...";
                } else {
                    if (TextUtils.isEmpty(item.liveTime)) {
                        statusText = "直播未开始";
                    } else {
                        long getdiffer = TimeUtil.getdiffer(item.liveTime);
                        if (getdiffer < 0) {
                            statusText = "直播结束";
                        } else {
                            statusText = "距离开播还有:" + TimeUtil.getFriendTimeOffer2(getdiffer);
                        }
                    }
                }
                helper.setText(R.id.liveStatus_TextView, statusText);

                ImageView picture_ImageView = helper.getView(R.id.picture_ImageView);
                ImageLoaderUtils.display(LiveShowListActivity.this, picture_ImageView, item.picture);
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<LiveRoom> datas = adapter.getData();
                LiveRoom liveRoom = datas.get(position);
                Intent intent = new Intent(LiveShowListActivity.this, LiveShowingActivity.class);
                // Clears pushurl on the adapter's own LiveRoom object, not a copy, so the row
                // keeps the blank value after returning.
                liveRoom.pushurl = "";
                intent.putExtra("LIVEROOM_KEY", liveRoom);
                startActivity(intent);
            }
        });

        //加载更多监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is advanced before the request goes out and is stepped back if it
                // fails.
                curpage++;
                getLiveRoomList(false);
            }
        }, recy);

//      设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);

//		设置下拉进度的颜色
        swipeLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.base_orange_font,
                R.color.red);
//		设置下拉刷新的监听
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                curpage = 1;
                // Load more stays off during a refresh so scrolling cannot request a later page
                // against the reset curpage; both list callbacks switch it back on.
                adapter.setEnableLoadMore(false);
                getLiveRoomList(true);
            }
        };
        swipeLayout.setOnRefreshListener(onRefreshListener);

        EventBus.getDefault().register(this);

        // setRefreshing does not call onRefresh, so the spinner is shown by hand and page 1 is
        // requested directly below.
        swipeLayout.setRefreshing(true);
        // mUser is dereferenced here, so AppCache must already hold a user.
        getMyRoomInfo(mUser.uid);
        getLiveRoomList(true);
    }


    private void getMyRoomInfo(String uid) {
        // Only myLiveRoom and the menu title change: data present gives the my-room title, while
        // null data or an error gives the apply title.
        OkGo.<LzyResponse<LiveRoom>>get("http://api.dental-app.example/live/room/uid")
                .tag(this)
                .params("uid", uid)
                .execute(new JsonCallback<LzyResponse<LiveRoom>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<LiveRoom>> response) {
                        LzyResponse<LiveRoom> lzyResponse = response.body();
                        myLiveRoom = lzyResponse.data;
                        if (myLiveRoom != null) {
                            gMenuItem.setTitle("我的直播间");
                        } else {
                            gMenuItem.setTitle("申请直播间");
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<LiveRoom>> response) {
                        gMenuItem.setTitle("申请直播间");
                    }
                });
    }

    private void getLiveRoomList(final boolean isRefresh) {
        OkGo.<LzyResponse<ArrayList<LiveRoom>>>get("http://api.dental-app.example/live/room/list")
                .tag(this)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .params("themeId", curpage == 1 ? null : maxRoomId + "")
                .execute(new JsonCallback<LzyResponse<ArrayList<LiveRoom>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<LiveRoom>>> response) {
                        LzyResponse<ArrayList<LiveRoom>> lzyResponse = response.body();
                        if (lzyResponse.data != null) {
                            if (lzyResponse.data.size() > 0) {
                                // A refresh replaces all rows, while a load more appends.
                                if (isRefresh) {
                                    adapter.setNewData(lzyResponse.data);
                                } else {
                                    adapter.addData(lzyResponse.data);
                                }

                                // curpage is read when the response arrives, so only a page-1
                                // response updates maxRoomId.
                                if (curpage == 1) {
                                    maxRoomId = lzyResponse.data.get(0).roomId;
                                }
                            } else if (isRefresh) {
                                adapter.setNewData(lzyResponse.data);
                            }
                            // A short page ends paging: with pageSize 10, 7 rows call loadMoreEnd,
                            // while exactly 10 rows allow another load more even if the next page
                            // is empty.
                            if (lzyResponse.data.size() < pageSize) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // Null data leaves the rows as they are and only finishes the
                            // load-more state.
                            adapter.loadMoreComplete();
                        }
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<LiveRoom>>> response) {
                        // Only load more advanced curpage, so only it steps back; a failed refresh
                        // keeps curpage at 1 and the old rows.
                        if (!isRefresh) {
                            curpage--;
                        }
                        adapter.loadMoreFail();
                        ToastUitl.showShort(response.getException().getMessage());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_apply_liveroom, menu);
        // Must run before the room-info request answers, since both of its callbacks set this
        // item's title.
        gMenuItem = menu.findItem(R.id.applyLive_item);
        return true;
    }


    /**
     * Any posted LiveRoom event, delivered on the main thread, reloads page 1 without showing the
     * refresh spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveRoom liveRoom) {
        //收到直播间事件后刷新列表
        onRefreshListener.onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both kinds of request tagged with this activity, so their callbacks no longer
        // reach the adapter or views; the unregister below pairs with the register in initView.
        OkGo.getInstance().cancelTag(this);

        EventBus.getDefault().unregister(this);
    }

}
