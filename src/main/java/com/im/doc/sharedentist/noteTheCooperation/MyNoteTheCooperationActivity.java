/*
 * Lists the current user's own credential cooperation posts in a paged, pull-to-refresh list, with
 * a toolbar link to purchased items and a publish button. Both refresh and load-more go through
 * credentialsList and share curpage with it: a refresh resets it to 1, a load-more increments it,
 * and a failed load-more steps it back. Each row shows the post's type label and audit status, and
 * tapping a row opens the detail screen for its id. A string event on EventBus starts the same
 * refresh path as a swipe.
 */
package com.im.doc.sharedentist.noteTheCooperation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Credentials;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的-注证合作

public class MyNoteTheCooperationActivity extends BaseActivity {

  private SwipeRefreshLayout swipe;
  private RecyclerView recy;

  MyAdapter adapter;
  TextView publish_TextView;
  /**
   * Page number of the latest request, starting at 1. It is the only record of how far paging has
   * got, so the refresh, load-more and callback code all read and write it.
   */
  int curpage=1;
  /**
   * Requested page size. A response shorter than this is treated as the last page.
   */
  int pageSize=20;

  SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
      curpage=1;
      // Load-more is switched off while a refresh is running, so reaching the bottom cannot start
      // a page-2 request that races the page-1 reload. The callback switches it back on.
      adapter.setEnableLoadMore(false);
      credentialsList(true);
    }
  };

  @Override
  public void initView(Bundle savedInstanceState) {
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    TextView title_TextView=toolbar.findViewById(R.id.title_TextView);
    title_TextView.setText("发布管理");
    TextView right_TextView=toolbar.findViewById(R.id.right_TextView);
    right_TextView.setVisibility(View.VISIBLE);
    right_TextView.setText("已购买");
    right_TextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(MyBuyedNoteTheCooperationActivity.class);
      }
    });

    setStatusBarFull(toolbar);
    setSupportActionBar(toolbar);

    swipe = findViewById(R.id.swipe);
    recy = findViewById(R.id.recy);
    swipe.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
    swipe.setOnRefreshListener(onRefreshListener);

    adapter = new MyAdapter();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recy.setLayoutManager(layoutManager);
    adapter.bindToRecyclerView(recy);
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // The page is advanced before the request. If the request fails, the callback decrements
        // it again, so the next scroll retries the same page.
        curpage++;
        credentialsList(false);
      }
    },recy);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Credentials credentials=(Credentials) adapter.getItem(position);
        // The id is passed as a string, together with the true flag that the public list's call
        // leaves out.
        CredentialsDetailActivity.startAction(MyNoteTheCooperationActivity.this,""+ credentials.id,true);
      }
    });



    publish_TextView=findViewById(R.id.publish_TextView);
    publish_TextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(PublishCredentialsActivity.class);
      }
    });

    EventBus.getDefault().register(this);

    // The first load goes through the same path as a manual swipe, so the spinner is shown.
    onRefresh();

  }


  /**
   * The spinner is set explicitly because calling the listener directly does not start the
   * indicator the way a user swipe does.
   */
  private void onRefresh(){
    swipe.setRefreshing(true);
    onRefreshListener.onRefresh();
  }

  private void credentialsList(final boolean isRefresh){
    // Requests page curpage of the posts, filtered by the cached user's uid. The callback receives
    // a status code and that page's items.
    BaseInterfaceManager.credentialsList(this, AppCache.getInstance().getUser().uid, null, curpage, pageSize, new Listener<Integer, List<Credentials>>() {
      @Override
      public void onCallBack(Integer integer, List<Credentials> credentialsList) {
        if(integer==200){
          if(curpage==1){
            if(credentialsList.size()==0){
              adapter.setEmptyView(R.layout.base_empty_layout);
            }
            // The publish button shows only while the user has fewer than two posts: 1 post makes
            // it visible, 2 or more hide it. It is decided from the first page alone.
            publish_TextView.setVisibility(credentialsList.size()<2?View.VISIBLE:View.GONE);
          }
          if(isRefresh){
            // A refresh replaces the whole list, while a load-more appends the page.
            adapter.setNewData(credentialsList);
          }else{
            adapter.addData(credentialsList);
          }
          // With pageSize 20, a page of 13 items ends paging. A page of exactly 20 keeps paging
          // open, and if that was the last page the next request returns 0 and ends it then.
          if(credentialsList.size()<pageSize){
            adapter.loadMoreEnd(false);
          }else{
            adapter.loadMoreComplete();
          }
        }else if(!isRefresh){
          curpage--;
          adapter.loadMoreFail();
        }
        // Runs on every outcome, so load-more, which was disabled when the refresh started, is
        // always restored and the spinner stops.
        adapter.setEnableLoadMore(true);
        swipe.setRefreshing(false);
      }
    });
  }


  /**
   * Every String posted on the default EventBus reaches this method on the main thread, but only
   * the named change event triggers a reload.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(String event) {
    if ("my_notethecooperation_change".equals(event)) {
      //资料变更
      onRefresh();
    }
  }



  @Override
  public int getLayoutId() {
    return R.layout.activity_note_the_cooperation;
  }

  @Override
  public void attachPresenterView() {

  }

  /**
   * Binds one Credentials post to the credentials_list_tem row.
   */
  class MyAdapter extends BaseQuickAdapter<Credentials, BaseViewHolder>{

    public MyAdapter() {
      super(R.layout.credentials_list_tem);
    }

    @Override
    protected void convert(BaseViewHolder helper, Credentials item) {
      helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
      helper.setText(R.id.credentials_TextView, FormatUtil.checkValue(item.credentials));
      helper.setText(R.id.updateDt_TextView, FormatUtil.checkValue(TimeUtil.getTimeStr(item.updateDt,false)));
      helper.setText(R.id.cityName_TextView, FormatUtil.checkValue(item.cityName));
      helper.setText(R.id.signDt_TextView, FormatUtil.checkValue(item.signDt));

      TextView type_TextView=helper.getView(R.id.type_TextView);
      TextView signDtTitle_TextView=helper.getView(R.id.signDtTitle_TextView);
      // Type 1 and type 2 each set their own label text, colour, background and the caption shown
      // next to signDt.
      if(item.type==1){
        type_TextView.setText("出租");
        type_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
        type_TextView.setBackgroundResource(R.drawable.fillet132);
        signDtTitle_TextView.setText("签发日期");
      }else if(item.type==2){
        type_TextView.setText("求租");
        type_TextView.setTextColor(Color.parseColor("#F89204"));
        type_TextView.setBackgroundResource(R.drawable.fillet131);
        signDtTitle_TextView.setText("执业年限");
      }

      ImageView auditStatus_ImageView=helper.getView(R.id.auditStatus_ImageView);
      int status=item.status;
      // Visibility is reset first because rows are recycled. Without this, a row hidden for an
      // unknown status would stay hidden when reused for status 0, 1 or 2.
      auditStatus_ImageView.setVisibility(View.VISIBLE);
      if(status==0){//待审核
        auditStatus_ImageView.setImageResource(R.drawable.commonality_imag_audit_orange);
      }else if(status==1){//通过
        auditStatus_ImageView.setImageResource(R.drawable.commonality_imag_pass_blue);
      }else if(status==2){//拒绝
        auditStatus_ImageView.setImageResource(R.drawable.commonality_imag_refuse_gray);
      }else{//其他
        auditStatus_ImageView.setVisibility(View.GONE);
      }

    }
  }


}
