package com.im.doc.sharedentist.dentistRing;

import android.content.Intent;
import android.os.Bundle;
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
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Liker;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.model.Response;

import java.util.Map;

/**
 * 觉得很赞的人：一条动态（themeId）的点赞者
 */
public class LikedPeopleListActivity extends BaseActivity {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    private String themeId;

    /**
     * Each row shows the liker's photo, their name and the time of the like.
     */
    BaseQuickAdapter<Liker, BaseViewHolder> adapter = new BaseQuickAdapter<Liker, BaseViewHolder>(R.layout.visitor_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Liker item) {
            ImageView photo_ImageView = helper.getView(R.id.visitorPhoto_ImageView);
            ImageLoaderUtils.displayThumbnail(LikedPeopleListActivity.this, photo_ImageView, FormatUtil.checkValue(item.userPhoto));
            Map<String, String> friendRemark = AppCache.getInstance().getMyFriendRemark();
            // Remarks are keyed by the uid as a string.
            String remark = friendRemark == null ? null : friendRemark.get("" + item.uid);
            // An empty or missing remark falls back to the nickname.
            helper.setText(R.id.visitorNickName_TextView, FormatUtil.checkValue(remark == null || remark.isEmpty() ? item.nickName : remark));
            helper.setText(R.id.visitDt_TextView, FormatUtil.checkValue(TimeUtil.getTimeStr(item.createDt, true)));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitor;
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
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("觉得很赞的人");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The likes are loaded for this themeId; it is null if the extra was not passed.
        themeId = getIntent().getStringExtra("themeId");

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Liker liker = (Liker) adapter.getItem(position);
                Intent intent = new Intent(LikedPeopleListActivity.this, FriendDetailActivity.class);
                // FriendDetailActivity gets a User filled with only uid and nickName.
                User user = new User();
                user.uid = "" + liker.uid;
                user.nickName = liker.nickName;
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);
        recy.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DisplayUtil.mm2px(this, 0.7f), getResources().getColor(R.color.driver_line3)));

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFriendDetail();
            }
        });
        // The spinner is shown by hand for the first load, since calling getFriendDetail directly
        // does not trigger onRefresh.
        swipeLayout.setRefreshing(true);
        getFriendDetail();
    }

    // 点赞者随动态详情一起返回
    private void getFriendDetail() {
        BaseInterfaceManager.getFriendDetail(this, themeId, new Listener<Integer, Response<LzyResponse<News>>>() {
            @Override
            public void onCallBack(Integer status, Response<LzyResponse<News>> response) {
                // The spinner stops whatever the status. A non-200 reply keeps the current list.
                swipeLayout.setRefreshing(false);
                if (status == 200) {
                    News news = response.body().data;
                    if (news != null && FormatUtil.checkListEmpty(news.likes)) {
                        adapter.setNewData(news.likes);
                    } else {
                        // No data or no likes clears the list and shows the empty layout.
                        adapter.setNewData(null);
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }
}
