/*
 * Shows a list of recommended contacts fetched from a server, plus header entries that open
 * notices, keyword settings, a chat with the service account and contact search. The first
 * onCreateView inflates the layout, binds the views and runs initView, which builds the adapter,
 * wires up the list and issues the first request; later calls reuse the cached root view.
 * getCommendlist sends the keyword and paging fields, and resolveData loads the returned Commend
 * items into the adapter. onDestroy cancels requests tagged with this fragment and unbinds the
 * views.
 */
package com.im.doc.sharedentist;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Commend;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.friend.SearchFriendActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.my.MyKeyWordActivity;
import com.im.doc.sharedentist.notice.MyNoticeListActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * Description: 联系人列表
 */
public class FriendListFragment extends Fragment {

    @Bind(R.id.search_TextView)
    TextView search_TextView;
    @Bind(R.id.keyword_LinearLayout)
    LinearLayout keyword_LinearLayout;
    @Bind(R.id.notice_LinearLayout)
    LinearLayout notice_LinearLayout;
    @Bind(R.id.kefu_LinearLayout)
    LinearLayout kefu_LinearLayout;
    @Bind(R.id.recy)
    RecyclerView recy;


    /**
     * Set once in initView by casting getActivity(), so this fragment only works when hosted by
     * MainActivity; any other host throws ClassCastException.
     */
    private MainActivity activity;


    /**
     * Inflated once and kept across view destruction so the list and its data survive;
     * onDestroyView detaches it so the next onCreateView can hand back the same view.
     */
    private View rootView;
    private Intent intent;


    private BaseQuickAdapter<Commend, BaseViewHolder> baseQuickAdapter;
    private String keyword;

    /**
     * Sent as paging parameters; resolveData compares the returned count with pageSize to decide
     * whether more pages exist.
     */
    int curpage=1;
    int pageSize=1000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds; running this again would repeat initView and
        // issue another request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_friendlist, container, false);
            // A view inflated with attachToRoot false has no parent; the check only matters if the
            // view is still attached somewhere.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            ButterKnife.bind(this, rootView);
            initView(savedInstanceState);
        }
        return rootView;
    }

    public void initView(Bundle savedInstanceState) {
        activity= (MainActivity) getActivity();
        // Each row shows the Commend's nested user: the dental name and doctor level views are
        // hidden, and the vip label appears only when isCert is 1.
        baseQuickAdapter = new BaseQuickAdapter<Commend, BaseViewHolder>(R.layout.commend_item) {
            @Override
            protected void convert(BaseViewHolder helper, Commend item) {
                User user=item.user;
                ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                helper.setVisible(R.id.dentalName_TextView,false);
                helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(user.nickName));
                helper.setVisible(R.id.doctorLevel_TextView,false);
                helper.setVisible(R.id.vip_TextView,user.isCert==1);
                helper.setText(R.id.keywords_TextView,FormatUtil.checkValue(user.keywords));
                ImageLoaderUtils.displayCornerAvatar(getActivity(), pic_ImageView, user.photo);
                helper.setText(R.id.dianji_TextView,"点击量:"+user.hit);


            }
        };
        // Tapping a row opens the detail screen, passing that row's user under the "user" extra.
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Commend commend= (Commend) adapter.getItem(position);
                Intent detailIntent = new Intent(getActivity(), FriendDetailActivity.class);
                detailIntent.putExtra("user", commend.user);
                startActivity(detailIntent);
            }
        });

        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stops the list from dispatching nested scroll events to a scrolling parent.
        recy.setNestedScrollingEnabled(false);
        recy.setAdapter(baseQuickAdapter);
        RecyclerViewDriverLine recyclerViewDriverLine = new RecyclerViewDriverLine(LinearLayoutManager.VERTICAL);
        recyclerViewDriverLine.setColor(ContextCompat.getColor(getActivity(), R.color.driver_line));
        // Draws a 1dp divider between rows in the driver_line color.
        recyclerViewDriverLine.setSize(DisplayUtil.dip2px(1));
        recy.addItemDecoration(recyclerViewDriverLine);

        // isRefresh true makes the result replace the adapter's data instead of appending to it.
        getCommendlist(true);

    }

    @OnClick({R.id.notice_LinearLayout, R.id.keyword_LinearLayout, R.id.kefu_LinearLayout,R.id.search_TextView})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.notice_LinearLayout:
                activity.startActivity(MyNoticeListActivity.class);

                break;
            case R.id.keyword_LinearLayout:
                activity.startActivity(MyKeyWordActivity.class);

                break;
            case R.id.kefu_LinearLayout:
                // The chat target is built from the service account and the logged-in user cached
                // in AppCache; both must already be present, or these dereferences fail.
                User user=AppCache.getInstance().getKeFu();
                Contacts contacts = new Contacts();
                User localUser=AppCache.getInstance().getUser();
                contacts.photo = user.photo;

                contacts.nickName =user.nickName;
                contacts.loginUserUid = localUser.uid;
                // Example: with login uid 7 and service uid 3, jid is 3 followed by the domain
                // suffix, and myId is 7, the same suffix, a plus sign, then that jid.
                contacts.jid= user.uid+ "@doc.im";
                contacts.myId = contacts.loginUserUid + "@doc.im+" + contacts.jid;
                intent = new Intent(getActivity(), ChattingActivity.class);
                intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                startActivity(intent);



                break;
            case R.id.search_TextView:
                // Users whose userType is 1 get the reminder dialog and never reach the search
                // screen.
                if (AppCache.getInstance().getUser().userType == 1) {
                    showShopRemind();
                }else {
                    intent=new Intent(activity, SearchFriendActivity.class);
                    intent.putExtra("whereFrom","人脉搜索");
                    startActivity(intent);
                }

                break;
        }
    }


    /**
     * A one-button dialog; the null listener means the button only dismisses it.
     */
    private void showShopRemind() {

        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")//设置对话框标题
                .setMessage(getString(R.string.shop_remind))//设置显示的内容
                .setPositiveButton("我知道了", null).show();

    }


    private void getCommendlist(final boolean isRefresh) {

        // FIRST_CACHE_THEN_REQUEST first delivers the response cached under cacheKey through
        // onCacheSuccess, then the network result through onSuccess, so the list can fill from
        // cache before the server answers; tag(this) lets onDestroy cancel the call.
        OkGo.<LzyResponse<ArrayList<Commend>>>get("http://203.0.113.10:8082/commend/list")
                .tag(this)
                .params("keyword",keyword)
                .params("curpage",curpage)
                .params("pageSize",pageSize)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("getCommendlist")
                .execute(new JsonCallback<LzyResponse<ArrayList<Commend>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Commend>>> response) {
                        resolveData(isRefresh, response);
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<ArrayList<Commend>>> response) {
                        // Cached data is applied only for page 1, because the single fixed cache
                        // key cannot tell pages apart.
                        if (curpage == 1) {
                            resolveData(isRefresh, response);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Commend>>> response) {
                        super.onError(response);
                        // On failure the footer is marked failed and load-more is re-enabled so a
                        // retry is possible; the toast shows the exception's message.
                        baseQuickAdapter.loadMoreFail();
                        ToastUitl.showShort(response.getException().getMessage());
                        baseQuickAdapter.setEnableLoadMore(true);
                    }
                });
    }

    private void resolveData(boolean isRefresh, Response<LzyResponse<ArrayList<Commend>>> response) {
        LzyResponse<ArrayList<Commend>> lzyResponse = response.body();
        // A null data list leaves the rows unchanged but still completes the load-more state.
        if (lzyResponse.data != null) {
            if (isRefresh) {
                baseQuickAdapter.setNewData(lzyResponse.data);
            } else {
                baseQuickAdapter.addData(lzyResponse.data);
            }

            // A short page means nothing follows: 37 items against pageSize 1000 ends loading,
            // while exactly 1000 marks the page complete so another can be requested.
            if (lzyResponse.data.size() < pageSize) {
                baseQuickAdapter.loadMoreEnd(false);
            } else {
                baseQuickAdapter.loadMoreComplete();
            }
        } else {
            baseQuickAdapter.loadMoreComplete();
        }
        baseQuickAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag keeps late callbacks from touching the adapter after the fragment is
        // gone; unbind then clears the view fields.
        OkGo.getInstance().cancelTag(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaching the kept root view from its container lets onCreateView return it again
        // without it still having a parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }
}
