/*
 * Shows the open group-buy orders for the commodity passed in the launching Intent. The list is
 * paged, with pull-to-refresh, load-more and per-row countdowns that update every second. initView
 * wires the list and calls refresh, which resets to page 1 and runs mallUnionList(true). That call
 * stops any countdown thread; a successful reply then replaces the data and starts a fresh thread,
 * while load-more appends later pages. Each second the countdown thread sends a message to
 * MyHandler on the main thread, which makes the adapter rewrite the countdown text of the view
 * holders that convert cached in holderList.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.UnionPing;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderPingingActivity extends BaseActivity {
    /**
     * Intent extra key shared by startAction and initView for the commodity.
     */
    private static String MALLCOMMODITY = "mallcommodity";
    /**
     * Launches the screen for one commodity; initView reads it back with getParcelableExtra under
     * MALLCOMMODITY, and mallUnionList sends its id with every page request.
     */
    public static void startAction(Context mContext,MallCommodity p){
        Intent intent = new Intent(mContext,OrderPingingActivity.class);
        intent.putExtra(MALLCOMMODITY,p);
        mContext.startActivity(intent);
    }
    private MallCommodity mallCommodity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pinging;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView)toolbar.findViewById(R.id.title_TextView);
        title.setText("正在拼单");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        mallCommodity = getIntent().getParcelableExtra(MALLCOMMODITY);

        recy.setLayoutManager(new LinearLayoutManager(this));
        // The divider height is 1 mm, converted to pixels by DisplayUtil.
        int px = DisplayUtil.mm2px(this,1);
        recy.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,px,getResources().getColor(R.color.base_gray_bg4)));
        unionListAdapter = new UnionListAdapter();
        recy.setAdapter(unionListAdapter);

        swipe.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipe.setOnRefreshListener(onRefreshListener);
        unionListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request and stepped back if it fails; the next
                // refresh resets it to 1.
                curpage++;
                mallUnionList(false);
            }
        }, recy);
        // Loads the first page with the spinner shown.
        refresh();
    }
    @Override
    public void attachPresenterView() {
    }

    @BindView(R.id.recy) RecyclerView recy;
    @BindView(R.id.swipe) SwipeRefreshLayout swipe;
    /**
     * Calling onRefresh directly does not show the spinner the way a user's pull does, so it is
     * switched on by hand first.
     */
    private void refresh(){
        swipe.setRefreshing(true);
        onRefreshListener.onRefresh();
    }
    /**
     * Page to request next, counted from 1, with pageSize rows per page.
     */
    int curpage = 1;
    int pageSize = 20;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more stays off while page 1 reloads, so a scroll cannot ask for the next page
            // of the old list meanwhile; the callback turns it back on.
            unionListAdapter.setEnableLoadMore(false);
            mallUnionList(true);
        }
    };
    private void mallUnionList(final boolean isRefresh){
        // A refresh halts the ticker and empties holderList first, so no tick rewrites rows while
        // the data is being replaced.
        if(isRefresh) stopThread();
        BaseInterfaceManager.mallUnionList(this, curpage, pageSize, "" + mallCommodity.id,new Listener<Integer, List<UnionPing>>() {
            @Override
            public void onCallBack(Integer code, List<UnionPing> b) {
                if(200 == code){
                    // Only an empty first page shows the empty layout; an empty later page just
                    // ends load-more.
                    if(1 == curpage && b.size() == 0){
                        unionListAdapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if(isRefresh){
                        unionListAdapter.setNewData(b);
                        // A new ticker starts only after a successful refresh; if the refresh
                        // fails, the ticker stopped above stays stopped until a later refresh
                        // succeeds.
                        startThread();
                    }else {
                        unionListAdapter.addData(b);
                    }
                    // A short page means there is no more data: with pageSize 20, a reply of 7
                    // rows calls loadMoreEnd, while exactly 20 rows keeps load-more armed for the
                    // next page.
                    if(b.size() < pageSize){
                        unionListAdapter.loadMoreEnd(false);
                    }else {
                        unionListAdapter.loadMoreComplete();
                    }
                }else if(!isRefresh){
                    curpage--;
                    unionListAdapter.loadMoreFail();
                }
                unionListAdapter.setEnableLoadMore(true);
                swipe.setRefreshing(false);
            }
        });
    }
    /**
     * Splits the millisecond difference that TimeUtil reports between the current time and
     * unionLastDt into days, hours, minutes and seconds, each followed by its unit character. For
     * example, 90061000 ms gives 1 day (86400000), leaving 3661000, then 1 hour, 1 minute and 1
     * second. An empty or null date yields an empty string.
     */
    private String getUnionCountdown(String unionLastDt){
        String unionLastStr = "";
        if(!TextUtils.isEmpty(unionLastDt)){
            long difference = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS,TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS),unionLastDt);
            long day = difference/(1000 * 60 * 60 *24);
            difference -= (day * (1000 * 60 * 60 *24));
            long hour = difference/(1000 * 60 * 60);
            difference -= (hour * (1000 * 60 * 60));
            long min = difference/(1000 * 60);
            difference -= (min * (1000 * 60));
            long second = difference/(1000);
            unionLastStr = day+"天"+hour+"时"+min+"分"+second+"秒";
        }
        return unionLastStr;
    }
    UnionListAdapter unionListAdapter;
    /**
     * Binds one order row per UnionPing and records the bound holders, so the ticker can update
     * countdowns without rebinding whole rows.
     */
    class UnionListAdapter extends BaseQuickAdapter<UnionPing, BaseViewHolder> {
        public UnionListAdapter() {
            super(R.layout.commodity_unionlist_item1);
        }
        /**
         * Rewrites only the countdown text of each cached holder, using the data item at the
         * position that holder currently shows.
         */
        public void notifyData(){
            if(FormatUtil.checkListEmpty(holderList)){
                for(int i = 0;i<holderList.size();i++){
                    BaseViewHolder holder = holderList.get(i);
                    // Holder positions include any header rows, so the header count is subtracted;
                    // holders that are detached (NO_POSITION is -1) or past the end of the data
                    // are skipped.
                    int pos = holder.getLayoutPosition() - getHeaderLayoutCount();
                    if(pos < 0 || pos >= getData().size()) continue;
                    UnionPing item = getItem(pos);
                    holder.setText(R.id.unionLastDt_TextView,"剩余" + getUnionCountdown(item.unionLastDt));
                }
            }
        }
        @Override
        protected void  convert(BaseViewHolder helper, final UnionPing item) {
            // Holders are cached only once startThread has created holderList; the contains check
            // keeps a recycled holder from being added twice.
            if(holderList != null && !holderList.contains(helper)){
                holderList.add(helper);
            }
            ImageView userPhoto_ImageView = helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayThumbnail(OrderPingingActivity.this, userPhoto_ImageView,FormatUtil.checkValue(item.userPhoto));
            helper.setText(R.id.userNickName_TextView,FormatUtil.checkValue(item.userNickName));
            helper.setText(R.id.unionLeft_TextView,item.unionLeft + "件");
            helper.getView(R.id.toPing_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the join-order screen with the commodity, this order's unionId as a
                    // string and its specId.
                    JointBuyChooseActivity.startAction(OrderPingingActivity.this,mallCommodity, "" + item.unionId,item.specId, 0);
                }
            });
            helper.setText(R.id.unionLastDt_TextView,"剩余" + getUnionCountdown(item.unionLastDt));
        }
    }
    /**
     * View holders bound since the ticker last started or stopped; notifyData reads them on the
     * main thread.
     */
    public List<BaseViewHolder> holderList = null;
    Handler handler;
    private MytimeRunable timeRunable;
    private Thread timeThread;
    /**
     * Creates the handler once, and creates a runnable and a thread only when stopThread has
     * dropped the old ones, then starts the thread. holderList is emptied here so the binds that
     * follow refill it.
     */
    private void startThread(){
        if(holderList == null) holderList = new ArrayList<>();
        holderList.clear();
        if(handler == null){
            handler = new MyHandler();
        }
        if(timeRunable == null){
            timeRunable = new MytimeRunable();
        }
        if(timeThread == null){
            timeThread = new Thread(timeRunable);
        }
        timeThread.start();

    }
    /**
     * Stops the ticker: the flag ends the loop, the interrupt wakes the thread from sleep so it
     * exits at once, and removing queued messages drops ticks already sent. The references are
     * cleared so the next startThread builds a new thread, because a Thread object can be started
     * only once.
     */
    public void stopThread(){
        if(holderList != null) holderList.clear();
        if(handler != null) handler.removeCallbacksAndMessages(null);
        if(timeRunable != null){
            timeRunable.endThread = true;
            timeRunable = null;
        }
        if(timeThread != null){
            timeThread.interrupt();
            timeThread = null;
        }
    }
    /**
     * Runs on the thread that created it, the main thread here, so the adapter is touched only
     * there; message 1 is a countdown tick.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    if(unionListAdapter != null) unionListAdapter.notifyData();
                    break;
            }
            super.handleMessage(msg);
        }
    }
    // Posts a tick every second so the visible countdowns get redrawn
    class MytimeRunable implements Runnable {
        /**
         * Set by stopThread to end the loop.
         */
        boolean endThread;
        @Override
        public void run() {
            while (!endThread) {
                try {
                    if (Thread.interrupted()) break;
                    Thread.sleep(1000);
                    Message msg =new Message();
                    msg.what=1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the ticker so it no longer posts ticks to a destroyed screen.
        stopThread();
        super.onDestroy();
    }

}
