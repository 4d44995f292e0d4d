/*
 * Shows a product's reviews in a pull-to-refresh list that pages in more as the user scrolls, with
 * a grid of filter labels above it. initView reads the product id from the intent, wires both
 * lists, fetches the labels once and starts the first refresh. Refresh and load-more share curpage
 * and tag: refresh goes back to page 1 and replaces the rows, load-more moves to the next page and
 * appends, and tapping a label sets tag and refreshes so later pages keep that filter. Each review
 * row builds its own five-column image grid from a comma-separated url string.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.CommentCategory;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallComment;
import com.im.doc.sharedentist.bean.MallCommentReply;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommodityEvaluationActivity extends BaseActivity {
    /**
     * Intent extra key: written by startAction and read back in initView.
     */
    private static String PRODUCTID = "productId";
    @BindView(R.id.lable_RecyclerView)
    RecyclerView lableRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.evaluation_RecyclerView)
    RecyclerView evaluationRecyclerView;

    /**
     * 1-based page of the review list; refresh sets it to 1, load-more adds one before requesting,
     * and a failed load-more takes it back.
     */
    int curpage=1;
    int pageSize=20;
    /**
     * Label filter sent with every review request; stays null until a label is tapped.
     */
    String tag=null;
    private int productId;
    /**
     * Starts at 0, so the label at position 0 is drawn highlighted until another one is tapped.
     */
    private int lableClickPosition;
    private GridDividerItemDecoration gridDividerItemDecoration;
    /**
     * Side length in pixels of each review image cell, worked out once in initView and applied to
     * every image view as it is bound.
     */
    private int picItemWith;

    /**
     * The product id travels as an int extra; the screen reads it with a default of -1.
     */
    public static void startAction(Context context,int productId) {
        Intent intent = new Intent(context, CommodityEvaluationActivity.class);
        intent.putExtra(PRODUCTID,productId);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_evaluation;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View view = toolbar.findViewById(R.id.back_ImageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("所有评价");
        this.setStatusBarFull(toolbar);
        this.setSupportActionBar(toolbar);
        // A missing extra leaves productId at -1, and that value is still sent with both requests.
        productId = getIntent().getIntExtra(PRODUCTID,-1);
        // Labels wrap five to a row.
        lableRecyclerView.setLayoutManager(new GridLayoutManager(this,5));
        lableRecyclerView.setAdapter(lableAdapter);
        evaluationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        evaluationRecyclerView.addItemDecoration(new RecycleViewDivider(this,RecyclerView.VERTICAL, DisplayUtil.mm2px(this,10),0xFFFFFFFF));
        // One decoration object is shared by every row's image grid; the row binding removes it
        // before adding it so a recycled grid never holds it twice.
        gridDividerItemDecoration =new GridDividerItemDecoration(DisplayUtil.mm2px(this,5),getResources().getColor(R.color.white));
        // Five cells share the screen width minus a 72 mm margin; for example a 1080 px screen
        // with a 220 px margin gives (1080 - 220) / 5 = 172 px per cell.
        picItemWith=(DisplayUtil.getScreenWidth(this)-DisplayUtil.mm2px(this,72))/5;
        evaluationRecyclerView.setAdapter(evalustionAdapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Load-more asks for the next page with the current tag, and the reply is appended rather
        // than replacing the list.
        evalustionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getProductComment(false);
            }
        }, evaluationRecyclerView);
        // The label request runs independently of the review request; neither waits for the other.
        getProductCommentTag();
        refresh();
    }

    /**
     * Calling the listener directly does not show the spinner, so it is switched on here first;
     * the reply switches it off.
     */
    private void refresh(){
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Turning load-more off while page 1 is fetched stops a scroll at the bottom from asking for
     * page 2 against a list about to be replaced.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage=1;
            evalustionAdapter.setEnableLoadMore(false);
            getProductComment(true);
        }
    };

    /**
     * Each label reads "title(num)", for example "好评(12)", and the one at lableClickPosition gets
     * the highlighted background and red text.
     */
    BaseQuickAdapter lableAdapter=new BaseQuickAdapter<CommentCategory,BaseViewHolder>(R.layout.mall_commodity_evlua_tag_item) {
        @Override
        protected void convert(BaseViewHolder helper, CommentCategory item) {
            TextView tagNameTextView = helper.getView(R.id.tagName_TextView);
            tagNameTextView.setText(FormatUtil.checkValue(item.title)+"("+item.num+")");
            if(lableClickPosition==helper.getLayoutPosition()){
                tagNameTextView.setBackgroundResource(R.drawable.fillet79);
                tagNameTextView.setTextColor(getResources().getColor(R.color.red2));

            }else{
                tagNameTextView.setBackgroundResource(R.drawable.fillet107);
                tagNameTextView.setTextColor(getResources().getColor(R.color.base_black_font));
            }
            tagNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lableClickPosition=helper.getLayoutPosition();
                    // Rebinding every label moves the highlight off the old label and onto the
                    // tapped one.
                    notifyDataSetChanged();
                    // The new tag is in place before refresh, so page 1 and every later page use
                    // it.
                    tag=""+item.title;
                    refresh();
                }
            });
        }
    };

    /**
     * Binds one review: avatar, name, formatted time, text, an optional shop reply and a grid of
     * its pictures.
     */
    BaseQuickAdapter evalustionAdapter=new BaseQuickAdapter<MallComment,BaseViewHolder>(R.layout.mall_commodity_evaluation_item) {
        @Override
        protected void convert(BaseViewHolder helper, MallComment item) {
            ImageView photo =helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayRound(CommodityEvaluationActivity.this, photo,FormatUtil.checkValue(item.photo));
            helper.setText(R.id.nickName_TextView,FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.createDt_TextView,FormatUtil.checkValue(TimeUtil.getTimeStr(item.createDt, false)));
            helper.setText(R.id.content_TextView,FormatUtil.checkValue(item.content));
            TextView replyTextView = helper.getView(R.id.reply_TextView);
            // Only the first reply in the list is shown, and only when checkListEmpty returns
            // true.
            if(FormatUtil.checkListEmpty(item.replyList)){
                replyTextView.setVisibility(View.VISIBLE);
                MallCommentReply reply=item.replyList.get(0);
                // The first colour span covers the shop name plus the full-width colon; for
                // shopName "A" and content "thanks" the text is "A：thanks", with spans 0–2 and
                // 2–8.
                String shopname=reply.shopName+"：";
                String content=shopname+reply.content;
                SpannableString spannableString= new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0,shopname.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_light_gray_font)),  shopname.length(),content.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyTextView.setText(spannableString);
            }else{
                replyTextView.setVisibility(View.GONE);
            }
            RecyclerView pic_RecyclerView = helper.getView(R.id.pic_RecyclerView);
            String picurls = item.picurls;
            List objects=new ArrayList();
            // An empty or null url string gives an empty list and so no pictures; "u1,u2" gives
            // two cells.
            if(!TextUtils.isEmpty(picurls)){
                objects.addAll(Arrays.asList(picurls.split(",")));
            }

            // A new adapter is built on every bind, so a recycled row never shows the previous
            // review's pictures.
            BaseQuickAdapter  picadapter=new BaseQuickAdapter<String,BaseViewHolder>(R.layout.evaluation_pic_item,objects) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                    LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)pic_ImageView.getLayoutParams();
                    layoutParams.width=picItemWith;
                    layoutParams.height=picItemWith;
                    pic_ImageView.setLayoutParams(layoutParams);
                    ImageLoaderUtils.displayThumbnail(CommodityEvaluationActivity.this, pic_ImageView,item);
                    pic_ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a picture opens the pager on the same url list, starting at
                            // the tapped position.
                            BigImagePagerActivity.startImagePagerActivity(CommodityEvaluationActivity.this, objects,helper.getLayoutPosition());
                        }
                    });
                }
            };

           pic_RecyclerView.setLayoutManager(new GridLayoutManager(CommodityEvaluationActivity.this,5));
            // Without this removal, each rebind of a recycled row would add the shared decoration
            // again and the gaps would grow.
            pic_RecyclerView.removeItemDecoration(gridDividerItemDecoration);
            pic_RecyclerView.addItemDecoration(gridDividerItemDecoration);
            pic_RecyclerView.setAdapter(picadapter);
        }
    };

    /**
     * isRefresh chooses between replacing the rows (refresh) and appending them (load-more).
     */
    private void getProductComment( final boolean isRefresh){
        BaseInterfaceManager.getProductComment(this, tag, curpage, pageSize, productId, new Listener<Integer, List<MallComment>>() {
            @Override
            public void onCallBack(Integer code, List<MallComment> data) {
                // Every reply stops the spinner and turns load-more back on; a failed load-more
                // steps curpage back so the same page is asked for again.
                if(code==200){
                    // An empty first page shows the empty layout instead of a blank list.
                    if(curpage==1&&data.size()==0){
                        evalustionAdapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if(isRefresh){
                        evalustionAdapter.setNewData(data);
                    }else{
                        evalustionAdapter.addData(data);
                    }
                    // A short page marks the end: with pageSize 20, a reply of 13 rows stops
                    // load-more, while exactly 20 lets it ask again and an empty next page then
                    // ends it.
                    if(data.size()<pageSize){
                        //没有更多数据
                        evalustionAdapter.loadMoreEnd(false);
                    }else{
                        evalustionAdapter.loadMoreComplete();
                    }
                    evalustionAdapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                }else{
                    if(!isRefresh){
                        curpage--;
                        evalustionAdapter.loadMoreFail();
                    }
                    evalustionAdapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetched once per screen; on success the label rows replace whatever was there.
     */
    private void getProductCommentTag(){
        BaseInterfaceManager.getProductCommentTag(this, 1, 99999, productId, new Listener<Integer, List<CommentCategory>>() {
            @Override
            public void onCallBack(Integer code, List<CommentCategory> data) {
                if(code==200){
                    ((View)lableRecyclerView.getParent()).setVisibility(View.VISIBLE);
                    lableAdapter.replaceData(data);
                }else{
                    ((View)lableRecyclerView.getParent()).setVisibility(View.GONE);
                }
            }
        });
    }
}
