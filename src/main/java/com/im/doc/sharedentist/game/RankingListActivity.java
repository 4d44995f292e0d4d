/*
 * Shows the contest stipend ranking, with the caller's own rank from the Mycontest extra in a
 * header and a list of ranked users fetched in one request. initView sets up the toolbar and list,
 * reads the extra, fills the header, then requests page 1 with a page size of 100. A 200 response
 * stores the share data and replaces the list. The share button checks the CONTEST_SHARE
 * permission and a cached share poster before opening an invite dialog.
 */
package com.im.doc.sharedentist.game;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.Ranking;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

import java.util.List;

/**
 * 排行榜
 */
public class RankingListActivity extends BaseActivity  {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.ranking_TextView)
    TextView ranking_TextView;

    private static String MYCONTEST = "mycontest";
    private Mycontest mycontest;
    /**
     * Only page 1 is requested and nothing advances curpage, so a single page is shown.
     */
    int curpage = 1;
    int pageSize = 100;
    private Share share;
    private WeiXinShareUtil weiXinShareUtil;

    public static void startAction(Context context, Mycontest mycontest){
        Intent intent = new Intent(context, RankingListActivity.class);
        intent.putExtra(MYCONTEST,mycontest);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = toolbar.findViewById(R.id.title_TextView);
        textView.setText("助学金排行榜");
        setStatusBarFull(toolbar);
        //将toolbar与ActionBar关联
        setSupportActionBar(toolbar);

        recy.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, DisplayUtil.dip2px(5), getResources().getColor(R.color.transparent)));
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);
        mycontest = (Mycontest)getIntent().getSerializableExtra(MYCONTEST);
        setViewData();
        getContestUserRanking();
    }

    @Override
    public void attachPresenterView() {

    }
    BaseQuickAdapter adapter = new BaseQuickAdapter<Mycontest, BaseViewHolder>(R.layout.game_contest_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Mycontest item) {
            // The rank comes from the row's own ranking field, not from its list position.
            helper.setText(R.id.number_TextView,item.ranking+"");
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayRound(RankingListActivity.this,photo_ImageView,item.photo);
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            TextView cityName_TextView = helper.getView(R.id.cityName_TextView);
            String cityName = "";
            // The label is cleared first because rows are recycled; without this, a row with no
            // city would keep the previous row's city.
            cityName_TextView.setText("");
            if(!TextUtils.isEmpty(item.cityName)){
                cityName = item.cityName.replace("/","");
                if(!TextUtils.isEmpty(cityName)){
                    try{
                        // Keeps the text between "省" and "市". "广东省/深圳市" becomes "广东省深圳市", then
                        // indexOf("省")+1 = 3 and indexOf("市") = 5 give "深圳". Without "省" the start
                        // is -1+1 = 0, so "北京市" gives "北京".
                        cityName = cityName.substring(cityName.indexOf("省")+1,cityName.indexOf("市"));
                        cityName_TextView.setText(FormatUtil.checkValue(cityName));
                    }catch (Exception e){
                        e.printStackTrace();
                        // On failure the slash-stripped full string is shown instead. Rows with an
                        // empty city show an empty label.
                        cityName_TextView.setText(FormatUtil.checkValue(cityName));
                    }
                }
            }
            helper.setText(R.id.level_TextView, FormatUtil.checkValue(item.levelTitle));
            // The amount is passed through FormatUtil.reserveCapital and prefixed with "¥".
            helper.setText(R.id.redpacket_TextView,"¥"+FormatUtil.reserveCapital(item.redpacket));
        }
    };
    private void setViewData(){
        // Requires the Mycontest extra from startAction; the header shows its ranking field.
        ranking_TextView.setText("当前我的排名 " + mycontest.ranking + " 名");
    }

    /**
     * 排行榜
     */
    private void getContestUserRanking(){
        BaseInterfaceManager.getContestUserRanking(this,curpage,pageSize, new Listener<Integer, Ranking>() {
            @Override
            public void onCallBack(Integer integer, Ranking ranking) {
                // A non-200 response leaves both the list and share unchanged, and a null data
                // list keeps the current rows.
                if(integer==200){
                    share = ranking.shareData;
                    List<Mycontest> data = ranking.data;
                    if(data!=null){
                        adapter.replaceData(data);
                    }
                }
            }
        });
    }

    @OnClick({R.id.share_TextView})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.share_TextView:
                // Sharing stops without feedback when the permission is denied or when no poster
                // is cached.
                if (!BaseUtil.isAllowed(RankingListActivity.this, AppConstant.CONTEST_SHARE)) {
                    return;
                }
                String sharepost = AppCache.getInstance().getSharepost();
                if(TextUtils.isEmpty(sharepost)){
                    return;
                }
                // The share helper is created on the first click and reused on later clicks.
                if(weiXinShareUtil==null){
                    weiXinShareUtil = new WeiXinShareUtil(this);
                }
                // The same poster string is passed as both arguments.
                weiXinShareUtil.showInviteFriendsDialog(this,sharepost,sharepost);
                break;
        }
    }
}
