/*
 * Shows the public list of credential cooperation posts, paged with pull-to-refresh and load-more,
 * with an optional advert carousel as the list header. Paging works as in the personal list:
 * credentialsList shares curpage with refresh and load-more, resetting, advancing and rolling it
 * back. The adverts are fetched separately and, when present, built into a fresh header each time
 * they load. Row clicks open the detail screen by id. credentialsBuy holds a purchase flow that
 * updates the cached wallet balance and marks the row paid.
 */
package com.im.doc.sharedentist.noteTheCooperation;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.BuyResult;
import com.im.doc.sharedentist.bean.Credentials;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class NoteTheCooperationActivity extends BaseActivity {

  private SwipeRefreshLayout swipe;
  private RecyclerView recy;

  MyAdapter adapter;
  int curpage=1;
  int pageSize=20;

  SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
      curpage=1;
      adapter.setEnableLoadMore(false);
      credentialsList(true);
    }
  };

  /**
   * Pixel width limit for each row's title. It is computed once in initView from the screen width
   * and applied in convert.
   */
  private int titleMaxWith;//标题最大宽度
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
    title_TextView.setText("注证合作");
    ImageView right_ImageView=toolbar.findViewById(R.id.right_ImageView);
    right_ImageView.setVisibility(View.VISIBLE);
    right_ImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The toolbar icon opens the user's own posts in MyNoteTheCooperationActivity.
        startActivity(MyNoteTheCooperationActivity.class);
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
        curpage++;
        credentialsList(false);
      }
    },recy);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Credentials credentials=(Credentials) adapter.getItem(position);
        // Unlike the personal list, this opens the detail without the extra true flag.
        CredentialsDetailActivity.startAction(NoteTheCooperationActivity.this,""+ credentials.id);
      }
    });





    int screenWidth=DisplayUtil.getScreenWidth(this);
    int paddingH=DisplayUtil.mm2px(this,82);
    // Example: on a 1080 px wide screen where 82 mm converts to 300 px, titles are limited to 780
    // px.
    titleMaxWith=screenWidth-paddingH;

    // The list and the adverts load independently, and either may finish first. The header is
    // attached whenever the advert call returns.
    onRefresh();
    credentialsAdvs();

    BaseInterfaceManager.broadcastModule(this,"3");
  }



  /**
   * Buys the post with the given id shown at the given adapter position, and does nothing for a
   * non-200 result. On success, the returned account replaces the cached wallet's mbi, and the
   * cache is written back only when the user has a wallet.
   */
  private void credentialsBuy(final int position, final int id){
    BaseInterfaceManager.credentialsBuy(this, "" + id, new Listener<Integer, BuyResult>() {
      @Override
      public void onCallBack(Integer integer, BuyResult buyResult) {
        if(integer==200){
          int account = buyResult.account;
          User user = AppCache.getInstance().getUser();
          Wallet wallet = user.wallet;
          if (wallet != null) {
            wallet.mbi = account;
            user.wallet = wallet;
            AppCache.getInstance().setUser(user);
          }
          ToastUitl.showShort("购买成功");
          // Marks the row paid in place. position must still point at the same item, because there
          // is no lookup by id and no redraw is requested.
          Credentials credentials = adapter.getItem(position);
          credentials.paid = 1;
          CredentialsDetailActivity.startAction(NoteTheCooperationActivity.this,""+ id);
        }
      }
    });
  }


  private void onRefresh(){
    swipe.setRefreshing(true);
    onRefreshListener.onRefresh();
  }

  private void credentialsList(final boolean isRefresh){
    // Passes null where the personal list passes the user's uid. The rest matches that flow,
    // except that no publish button is touched.
    BaseInterfaceManager.credentialsList(this, null, null, curpage, pageSize, new Listener<Integer, List<Credentials>>() {
      @Override
      public void onCallBack(Integer integer, List<Credentials> credentialsList) {
        if(integer==200){
          if(curpage==1){
            if(credentialsList.size()==0){
              adapter.setEmptyView(R.layout.base_empty_layout);
            }
          }
          if(isRefresh){
            adapter.setNewData(credentialsList);
          }else{
            adapter.addData(credentialsList);
          }
          if(credentialsList.size()<pageSize){
            adapter.loadMoreEnd(false);
          }else{
            adapter.loadMoreComplete();
          }
        }else if(!isRefresh){
          // Only a failed load-more steps the page back, so the next scroll asks for the same page
          // again.
          curpage--;
          adapter.loadMoreFail();
        }
        adapter.setEnableLoadMore(true);
        swipe.setRefreshing(false);
      }
    });
  }


  CycleViewPagerCircular mCycleViewPager;
  ArrayList<HomeAdv> advArrayList;
  private void credentialsAdvs(){
    // The request is tagged with this activity so OkGo can cancel it by tag.
    OkGo.<LzyResponse<ArrayList<HomeAdv>>>get("http://203.0.113.10:8083/credentials/advs")
        .tag(this)
        .execute(new JsonCallback<LzyResponse<ArrayList<HomeAdv>>>() {
          @Override
          public void onSuccess(Response<LzyResponse<ArrayList<HomeAdv>>> response) {
            LzyResponse<ArrayList<HomeAdv>> lzyResponse = response.body();
            advArrayList = lzyResponse.data;
            // When FormatUtil.checkListEmpty returns true, the banner header is built. Otherwise
            // any header from an earlier load is removed.
            if(FormatUtil.checkListEmpty(advArrayList)){
              initHeaderView(advArrayList);
            }else{
              adapter.removeAllHeaderView();
            }
          }

          @Override
          public void onError(Response<LzyResponse<ArrayList<HomeAdv>>> response) {
            // Errors get only the base callback's handling, and the list keeps whatever header it
            // already had.
            super.onError(response);
          }
        });
  }

  private void initHeaderView(ArrayList<HomeAdv> advArrayList){
    View topView= getLayoutInflater().inflate(R.layout.resume_list_header,null);
    mCycleViewPager =  topView.findViewById(R.id.cycle_view);
    int mmw=20;
    int screenWidth=DisplayUtil.getScreenWidth(this);
    int paddingW=DisplayUtil.mm2px(this,mmw);
    int adWidth=screenWidth-paddingW;
    // Height keeps a 356:100 ratio using integer division. For example, an ad width of 1000 px
    // gives 1000*100/356 = 280 px.
    int adHeight=adWidth*100/356;

    // The cast requires the cycle_view's parent in resume_list_header to be a LinearLayout. With
    // any other parent this throws ClassCastException.
    LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mCycleViewPager.getLayoutParams();
    layoutParams.width=adWidth;
    layoutParams.height=adHeight;
    mCycleViewPager.setLayoutParams(layoutParams);
    mCycleViewPager.setIndicators(R.drawable.ad_select,R.drawable.ad_unselect);
    mCycleViewPager.setRoun(DisplayUtil.mm2px(mContext,4));

    // The listener reads advArrayList and mCycleViewPager from the activity, so clicks resolve
    // against the latest fetch.
    mAdCycleViewListener = new MAdCycleViewListener();
    ArrayList<String> picUrlList=new ArrayList<>();
    for(HomeAdv homeAdv:advArrayList){
      // Only picture URLs go to the pager. The click listener maps a position back to its HomeAdv.
      picUrlList.add(homeAdv.picurl);
    }
    mCycleViewPager.setData(picUrlList,mAdCycleViewListener);

    // Clearing first means only one banner header remains when this runs again.
    adapter.removeAllHeaderView();
    adapter.addHeaderView(topView);
  }

  MAdCycleViewListener mAdCycleViewListener;

  //广告点击监听
  class MAdCycleViewListener implements CycleViewPagerCircular.ImageCycleViewListener {
    @Override
    public void onImageClick(String url, int position, View imageView) {
      if(mCycleViewPager!=null){
        // Clicks are handled only when the pager reports that it is cycling.
        if (mCycleViewPager.isCycle()) {
          if(FormatUtil.checkListEmpty(advArrayList)){
            // The pager's position runs one ahead of the list index, so position 1 reads the first
            // advert. An advert with an empty link does nothing.
            HomeAdv homeAdv=advArrayList.get(position - 1);
            if(!TextUtils.isEmpty(homeAdv.link)){
              UrlUtil.skipByLink(NoteTheCooperationActivity.this,homeAdv.link);
            }
          }
        }
      }
    }
  }


  @Override
  public int getLayoutId() {
    return R.layout.activity_note_the_cooperation;
  }

  @Override
  public void attachPresenterView() {

  }


  class MyAdapter extends BaseQuickAdapter<Credentials, BaseViewHolder>{

    public MyAdapter() {
      super(R.layout.credentials_list_tem);
    }

    @Override
    protected void convert(BaseViewHolder helper, Credentials item) {
      TextView title_TextView=helper.getView(R.id.title_TextView);
      // Caps the title at the width computed in initView before the text is set.
      title_TextView.setMaxWidth(titleMaxWith);
      title_TextView.setText(FormatUtil.checkValue(item.title));
      helper.setText(R.id.credentials_TextView, FormatUtil.checkValue(item.credentials));
      helper.setText(R.id.updateDt_TextView, FormatUtil.checkValue(TimeUtil.getTimeStr(item.updateDt,false)));
      helper.setText(R.id.cityName_TextView, FormatUtil.checkValue(item.cityName));

      TextView type_TextView=helper.getView(R.id.type_TextView);
      TextView signDtTitle_TextView=helper.getView(R.id.signDtTitle_TextView);
      // Type 1 and type 2 each set their own label, colour, background and signDt caption.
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

      // signDt is filled after the type block has chosen its caption.
      helper.setText(R.id.signDt_TextView, FormatUtil.checkValue(item.signDt));
    }
  }


}
