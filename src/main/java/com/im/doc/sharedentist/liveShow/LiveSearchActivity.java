/*
 * Searches live sessions by a keyword passed in the launching Intent, lists the results one per
 * row, and shows the keyword as the toolbar title. A refresh resets to page 1 and replaces the
 * rows; reaching the end asks for the next page and appends it. Each request gets its own
 * callback, which captures whether it was a refresh, so no shared flag is needed. Tapping a row
 * opens the detail screen for that Live.
 */
package com.im.doc.sharedentist.liveShow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

/**
 * Live直播 搜索
 */

public class LiveSearchActivity extends BaseActivity {
    /**
     * Intent extra key used by both startAction and initView.
     */
    private static final String KEYWORD = "keyWord";
    String keyWord;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_search;
    }
    /**
     * The only path shown that supplies the keyword. If the activity is started another way,
     * keyWord is null and both the title and the search receive null.
     */
    public static void startAction(Context context, String keyWord) {
        Intent intent = new Intent(context, LiveSearchActivity.class);
        intent.putExtra(KEYWORD, keyWord);
        context.startActivity(intent);
    }
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    int curpage = 1;
    /**
     * Twenty results per page; a shorter page is taken as the last one.
     */
    int pageSize = 20;
    @Override
    public void initView(Bundle savedInstanceState) {
        keyWord = getIntent().getStringExtra(KEYWORD);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText(keyWord);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        recy.setLayoutManager(new LinearLayoutManager(this));
        // Attaches the adapter to recy and keeps that RecyclerView in the adapter before the
        // load-more listener is registered on the same view.
        adapter.bindToRecyclerView(recy);
       adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
           @Override
           public void onLoadMoreRequested() {
            // The page advances before the request, and a failure steps it back.
            curpage++;
            getSearchLiveList(false);
           }
       },recy);
       adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               Live item = (Live)adapter.getItem(position);
               // isMy is set to false on the tapped item before its detail screen opens.
               item.isMy=false;
               LiveDetailActivity.startAction(LiveSearchActivity.this, item);
           }
       });
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        refresh();
    }

    private void refresh() {
        // setRefreshing does not notify the listener, so onRefresh is invoked by hand to start the
        // first search.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage=1;
            // Blocks load-more until this refresh's callback turns it back on.
            adapter.setEnableLoadMore(false);
            getSearchLiveList(true);
        }
    };
    private void getSearchLiveList(boolean isRefresh) {
        // A failed request (null list) stops the spinner; a failed load-more steps the page back
        // and marks the footer failed, so a retry asks for the same page.
        BaseInterfaceManager.getSearchLiveList(this, curpage, pageSize, keyWord,new Listener<Integer, List<Live>>() {
            @Override
            public void onCallBack(Integer code, List<Live> list) {
                if (code != 200 || list == null) {
                    if (!isRefresh) {
                        curpage--;
                        adapter.loadMoreFail();
                    }
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                    return;
                }
                if (isRefresh) {
                    // replaceData swaps in the new rows and drops the previous results.
                    adapter.replaceData(list);
                    } else {
                    adapter.addData(list);
                    }
                // The empty view is set only when the first page has no results; an empty later
                // page just ends loading.
                if(curpage==1&&list.size()==0){
                   adapter.setEmptyView(R.layout.base_empty_layout);
                   }
                // Example: 20 results keep load-more open, while 13 end it with the end footer.
                if(list.size()<pageSize){
                    adapter.loadMoreEnd(false);
                    }else{
                    adapter.loadMoreComplete();
                    }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
                }
        });
    }
    @Override
    public void attachPresenterView() {

    }

    /**
     * Rows use their own item layout, with a cover, a paid-fee label, a hit count, the title and
     * the teacher.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<Live, BaseViewHolder>(R.layout.my_live_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Live item) {
            ImageView coverurl_ImageView = helper.getView(R.id.coverurl_ImageView);
            if (TextUtils.isEmpty(item.coverurl)) {
                ImageLoaderUtils.display(LiveSearchActivity.this, coverurl_ImageView, R.drawable.icon_wutu);

            } else {
                ImageLoaderUtils.displayThumbnail(LiveSearchActivity.this, coverurl_ImageView, item.coverurl);
            }
            // A serialPrice of 0 or below counts as free. For example, 0 hides the fee label and
            // any positive price shows it.
            boolean isfree = item.serialPrice > 0 ? false : true;
            helper.setVisible(R.id.clientfee_TextView, !isfree);
            // hit is joined with an empty string before checkValue, turning the numeric field into
            // text.
            helper.setText(R.id.hit_TextView, FormatUtil.checkValue(item.hit + ""));
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.teacher_TextView, FormatUtil.checkValue(item.teacher));


        }

    };


}
